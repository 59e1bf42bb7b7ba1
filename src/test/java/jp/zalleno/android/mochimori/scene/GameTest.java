/*
 * Plays GameScene from the title with MathUtils.random seeded, so the cake sequence repeats. The
 * tests reach into the layer's fields (_World, _intervalAdd, _ResultCallback) and its enum-tagged
 * children. They inject smallest-kind cakes straight into the physics world to test the contact
 * and settle rules without waiting for spawns. A game counts as over when the world's gravity y
 * drops below -10. At start the sheet already holds one falling cake, so injected cakes follow it
 * in sheet order. Record persists across game() calls within one test.
 */
package jp.zalleno.android.mochimori.scene;

import static jp.zalleno.android.mochimori.Play.idle;
import static jp.zalleno.android.mochimori.Play.item;
import static jp.zalleno.android.mochimori.Play.scene;
import static jp.zalleno.android.mochimori.Play.shows;
import static jp.zalleno.android.mochimori.Play.tap;
import static jp.zalleno.android.mochimori.Play.toTitle;
import static jp.zalleno.android.mochimori.Play.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;

import jp.zalleno.android.mochimori.MainActivity;
import jp.zalleno.android.mochimori.MaruAppsActivity;
import jp.zalleno.android.mochimori.Play;
import jp.zalleno.android.mochimori.Record;
import jp.zalleno.android.mochimori.layer.ScoreLayer;
import jp.zalleno.android.mochimori.sprite.RiceCakeSprite;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSpriteSheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Tags of the pause menu's three items.
	 */
	private static final int PAUSE_RETRY = 0, PAUSE_TITLE = 1, PAUSE_CANCEL = 2;
	/**
	 * Tags of the result menu's three items.
	 */
	private static final int RESULT_RETRY = 7, RESULT_TITLE = 8, RESULT_APPS = 9;
	/**
	 * Board id; its ScoreCenter log line changes once a game ends.
	 */
	private static final String BOARD = "jp.zalleno.android.mochimori_scoreboard1";

	/** A new game from the title, its cakes drawn from this seed. */
	private static GameScene.MainLayer game(long seed) {
		// Seeded before the game starts so every draw repeats.
		MathUtils.random.setSeed(seed);
		toTitle();
		// Taps away the first-launch board, then START (tag 0 of the 4-item menu).
		tap(scene(), item(1, -1));
		tap(scene(), item(4, 0));
		idle(1.3);
		// The game scene's first child is its MainLayer.
		return (GameScene.MainLayer) scene().getChildren().get(0);
	}

	private static CCNode child(GameScene.MainLayer layer, GameScene.TAG tag) {
		// Children are tagged with the TAG enum's ordinals.
		return layer.getChildByTag(tag.ordinal());
	}

	/** The sheet that holds every cake, in the order they came. */
	private static CCSpriteSheet sheet(GameScene.MainLayer layer) {
		// The cakes' sheet sits inside the node the game scales; its children keep the order the
		// cakes were added.
		return (CCSpriteSheet) child(layer, GameScene.TAG.SCALLABLE).getChildByTag(GameScene.TAG.RICESHEET.ordinal());
	}

	private static int score(GameScene.MainLayer layer) {
		return ((ScoreLayer) child(layer, GameScene.TAG.SCORE)).getScore();
	}

	private static boolean isOver(GameScene.MainLayer layer) {
		return layer._World.getGravity().y < -10;
	}

	/** A cake of the smallest kind, next in the sheet, with its body at (x, y) of the stack's space. */
	private static RiceCakeSprite cake(GameScene.MainLayer layer, float x, float y) {
		CCSpriteSheet sheet = sheet(layer);
		// Hands over the layer's result callback so an injected cake reports as a spawned one
		// does.
		RiceCakeSprite cake = new RiceCakeSprite(sheet, RiceCakeSprite.TYPE_0, layer._ResultCallback);
		sheet.addChild(cake);
		cake.setPosition(x, y);
		cake.addToWorld(layer._World, GameScene._ptmRatio);
		return cake;
	}

	/** Drags the pedestal far to the right, one move a frame. */
	private static void dragPedestalAway() {
		touch(MotionEvent.ACTION_DOWN, 20, 50);
		// x goes 20, 120, ..., 620: seven moves, each with its own frame, along y 50 near the
		// bottom.
		for (int x = 20; x <= 620; x += 100) {
			touch(MotionEvent.ACTION_MOVE, x, 50);
			idle(0.02);
		}
		touch(MotionEvent.ACTION_UP, 620, 50);
	}

	@Test
	public void aSettledCakeScoresAndTheNextClimbsTheStack() {
		GameScene.MainLayer layer = game(1);
		// After 4 s the first cake has settled and scored 1, at the starting scale 0.5.
		idle(4);
		assertEquals(1, score(layer));
		assertEquals(0.5f, child(layer, GameScene.TAG.SCALLABLE).getScale(), 0);
		idle(3.5);
		assertEquals(2, score(layer));
		// A score shown pulses back to its size, however quickly the next one follows.
		ScoreLayer scoreLayer = (ScoreLayer) child(layer, GameScene.TAG.SCORE);
		// The score label, tag 0 of the score layer.
		CCNode label = scoreLayer.getChildByTag(0);
		float size = label.getScale();
		// Two count-ups 0.05 s apart; after 0.5 s the label is back to its size within 1e-4.
		scoreLayer.countUp();
		idle(0.05);
		scoreLayer.countUp();
		idle(0.5);
		assertEquals(size, label.getScale(), 1e-4);
	}

	@Test
	public void aCakeOnTheGroundEndsTheGameAndTheResultFollows() {
		GameScene.MainLayer layer = game(1);
		// Clears the log so get(0) is this test's own call.
		ShadowLog.clear();
		ScoreCenter.getInstance().show(BOARD);
		String before = ShadowLog.getLogsForTag("ScoreCenter").get(0).msg;
		// With the pedestal gone, the first cake falls to the ground: over, with score 0.
		dragPedestalAway();
		idle(4);
		assertTrue(isOver(layer));
		assertEquals(0, score(layer));
		idle(2);
		// A score of 0 is no record: insert(0) against the stored 0 fails the score <= get()
		// check.
		assertFalse(shows(scene(), "clear_new_record-hd.png"));
		ScoreCenter.getInstance().show(BOARD);
		assertNotEquals(before, ShadowLog.getLogsForTag("ScoreCenter").get(1).msg);

		// The result's buttons wait for the fade.
		tap(scene(), item(3, RESULT_APPS));
		// A tap during the fade opens nothing.
		assertEquals(null, shadowOf(CCDirector.sharedDirector().getActivity()).getNextStartedActivity());
		// After 1.5 s the buttons respond.
		idle(1.5);
		tap(scene(), item(3, RESULT_APPS));
		assertEquals(MaruAppsActivity.class.getName(), shadowOf(CCDirector.sharedDirector().getActivity())
				.getNextStartedActivity().getComponent().getClassName());
		tap(scene(), item(3, RESULT_RETRY));
		idle(1.3);
		assertTrue(scene() instanceof GameScene);
		// Retry builds a new layer instead of reusing the old one.
		assertNotSame(layer, scene().getChildren().get(0));
	}

	@Test
	public void aScoreAboveTheRecordIsANewRecordAndTitleLeaves() {
		// The first cake scores 1 in 4 s, then the drag ends the game. 1 beats 0, so the record
		// becomes 1 and the new-record image shows.
		GameScene.MainLayer layer = game(1);
		idle(4);
		dragPedestalAway();
		idle(8);
		assertTrue(isOver(layer));
		assertEquals(1, Record.get());
		assertTrue(shows(scene(), "clear_new_record-hd.png"));
		assertFalse(shows(scene(), "clear_not_a_new_record-hd.png"));
		tap(scene(), item(3, RESULT_TITLE));
		idle(1.3);
		assertTrue(scene() instanceof TitleScene);
	}

	@Test
	public void pauseFreezesTheGameUntilCancelOrBack() {
		GameScene.MainLayer layer = game(1);
		idle(1.5);
		// In the game, the 1-item menu tagged -1 is the pause button.
		tap(scene(), item(1, -1));
		idle(0.6);
		// Sheet child 0 is the cake that was there at start, still falling 2.1 s in; the first
		// cake settles only after about 4 s.
		CCNode fallingCake = sheet(layer).getChildren().get(0);
		float y = fallingCake.getPositionRef().y;
		idle(1);
		// Delta 0: a paused game moves not at all.
		assertEquals(y, fallingCake.getPositionRef().y, 0);

		tap(scene(), item(3, PAUSE_CANCEL));
		idle(0.6);
		// y points up, so a lower y means it fell again.
		assertTrue(fallingCake.getPositionRef().y < y);

		tap(scene(), item(1, -1));
		idle(0.6);
		y = fallingCake.getPositionRef().y;
		// Back on the pause menu resumes the game instead of leaving it.
		Play.key(KeyEvent.KEYCODE_BACK);
		idle(0.6);
		assertTrue(scene() instanceof GameScene);
		assertTrue(fallingCake.getPositionRef().y < y);
	}

	@Test
	public void pauseRetryStartsANewGameAndTitleLeaves() {
		GameScene.MainLayer layer = game(1);
		tap(scene(), item(1, -1));
		idle(0.6);
		tap(scene(), item(3, PAUSE_RETRY));
		idle(1.3);
		assertTrue(scene() instanceof GameScene);
		assertNotSame(layer, scene().getChildren().get(0));

		tap(scene(), item(1, -1));
		idle(0.6);
		tap(scene(), item(3, PAUSE_TITLE));
		idle(1.3);
		assertTrue(scene() instanceof TitleScene);
	}

	@Test
	public void backInTheGameGoesToTheTitle() {
		// Without pausing, back leaves for the title.
		game(1);
		Play.key(KeyEvent.KEYCODE_BACK);
		idle(1.3);
		assertTrue(scene() instanceof TitleScene);
	}

	/** Contact rules: only the first two cakes may touch the pedestal, and only neighbours each other. */
	@Test
	public void onlyTheFirstTwoCakesMayTouchThePedestal() {
		GameScene.MainLayer layer = game(1);
		CCNode pedestal = child(layer, GameScene.TAG.SCALLABLE).getChildByTag(GameScene.TAG.PEDESTAL.ordinal());
		// Just touching its top: half the pedestal's height and half a cake's make 31 px here.
		float x = pedestal.getPositionRef().x, y = pedestal.getPositionRef().y + 30;
		// The sheet already holds the spawned cake, so this is the second cake and may touch the
		// pedestal.
		cake(layer, x, y);
		idle(0.1);
		assertFalse(isOver(layer));
		// Third in the sheet on the pedestal: over.
		cake(layer, x, y);
		idle(0.1);
		assertTrue(isOver(layer));
	}

	@Test
	public void aCakeTouchingANonNeighbourEndsTheGame() {
		GameScene.MainLayer layer = game(1);
		// Sheet order: spawned 0, first 1, then 2 at 610, which touches its neighbour 1.
		RiceCakeSprite first = cake(layer, -200, 600);
		cake(layer, -200, 610);
		idle(0.1);
		assertFalse(isOver(layer));
		// Index 3 goes far away; index 4 at 590 touches index 1, which is not its neighbour, and
		// that ends the game.
		cake(layer, 500, 600);
		cake(layer, -200, 590);
		idle(0.1);
		assertTrue(isOver(layer));
		assertFalse(first._isSuccess);
	}

	/** A cake touching a settled cake starts its own check; touching an unsettled one does not. */
	@Test
	public void successClimbsTheStackOneCakeAtATime() {
		GameScene.MainLayer layer = game(1);
		// The second touches the first, which has not settled (_isSuccess false), so no check
		// starts.
		cake(layer, -200, 600);
		RiceCakeSprite second = cake(layer, -200, 610);
		idle(0.1);
		assertFalse(second._isSuccess);

		RiceCakeSprite third = cake(layer, 500, 600);
		// Marked as settled by hand, so the fourth, touching it, starts its check and scores 1
		// within 0.1 s.
		third._isSuccess = true;
		RiceCakeSprite fourth = cake(layer, 500, 610);
		idle(0.1);
		assertTrue(fourth._isSuccess);
		assertEquals(1, score(layer));
	}

	/** The settle check waits while the body is inactive and scores once; a high cake zooms out. */
	@Test
	public void theSettleCheckScoresOnceAndNotWhileInactive() {
		GameScene.MainLayer layer = game(1);
		RiceCakeSprite cake = cake(layer, 160, 700);
		// An inactive body holds the check: no score after 0.2 s. Once active, it scores 1 within
		// 0.05 s.
		cake._b2Body.setActive(false);
		cake.checkStart();
		idle(0.2);
		assertEquals(0, score(layer));
		cake._b2Body.setActive(true);
		idle(0.05);
		assertEquals(1, score(layer));
		// A second checkStart does not score again. The cake at y 700 makes the stack zoom below
		// 0.5.
		cake.checkStart();
		idle(0.4);
		assertEquals(1, score(layer));
		assertTrue(child(layer, GameScene.TAG.SCALLABLE).getScale() < 0.5f);
	}

	@Test
	public void theSpawnIntervalFallsByAHundredthAndStopsAtThreeSeconds() {
		GameScene.MainLayer layer = game(1);
		CCSpriteSheet sheet = sheet(layer);
		// Starts at 3.49. Set to 3.005, the next spawn lowers it by 0.01 to 2.995.
		assertEquals(3.49f, layer._intervalAdd, 1e-4);
		layer._intervalAdd = 3.005f;
		idle(3.5);
		assertEquals(2, sheet.getChildren().size());
		assertEquals(2.995f, layer._intervalAdd, 1e-4);
		// Below 3 s the spawner keeps its last interval, 3.49 s.
		idle(3.2);
		assertEquals(2, sheet.getChildren().size());
		idle(0.4);
		assertEquals(3, sheet.getChildren().size());
	}

	/** The unit follows the number's right edge, whatever its digits. */
	@Test
	public void theScoreUnitFollowsTheNumber() {
		game(1);
		// Two digits; the unit is child 0 and sits 5 design px, scaled, right of the label's edge.
		ScoreLayer scoreLayer = new ScoreLayer(12);
		CCNode label = scoreLayer.getChildByTag(0), unit = scoreLayer.getChildren().get(0);
		assertEquals(label.getBoundingBox().origin.x + label.getBoundingBox().size.width,
				unit.getPositionRef().x - MainActivity.convert2ScaledX(5f), 1e-3);
	}

	@Test
	public void theResultFollowsAfterTwoSecondsUpToTenAndThreeAbove() {
		GameScene.MainLayer layer = game(1);
		ScoreLayer scoreLayer = (ScoreLayer) child(layer, GameScene.TAG.SCORE);
		// Score 10: the result, with the record stored, comes within 2.1 s.
		for (int i = 0; i < 10; i++) {
			scoreLayer.countUp();
		}
		layer.gameOver();
		idle(2.1);
		assertEquals(10, Record.get());

		layer = game(1);
		scoreLayer = (ScoreLayer) child(layer, GameScene.TAG.SCORE);
		// Score 11: nothing by 2.5 s, while the record is still the first game's 10; by 3.1 s the
		// new one is stored.
		for (int i = 0; i < 11; i++) {
			scoreLayer.countUp();
		}
		layer.gameOver();
		idle(2.5);
		assertEquals(10, Record.get());
		idle(0.6);
		assertTrue(Record.get() > 10);
	}
}
