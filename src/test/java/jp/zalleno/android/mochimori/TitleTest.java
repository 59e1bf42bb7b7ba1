/*
 * Tests the title's menu and its launch-count features. Play.toTitle reaches the title, and
 * Play.tap with item picks a menu item by menu size and tag, or by title. The four main items form
 * a 4-item menu tagged START..HELP. A 1-item menu tagged -1 is the first-launch board. Robolectric
 * gives each test fresh preferences, and successive toTitle calls inside one test count as further
 * launches, which the board and review-dialog tests rely on.
 */
package jp.zalleno.android.mochimori;

import static jp.zalleno.android.mochimori.Play.idle;
import static jp.zalleno.android.mochimori.Play.item;
import static jp.zalleno.android.mochimori.Play.scene;
import static jp.zalleno.android.mochimori.Play.tap;
import static jp.zalleno.android.mochimori.Play.toTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.zalleno.android.mochimori.scene.GameScene;
import jp.zalleno.android.mochimori.scene.HelpScene;
import jp.zalleno.android.mochimori.scene.TitleScene;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	/**
	 * Tags of the four title items, used with item(4, tag).
	 */
	private static final int START = 0, RANKING = 1, APPS = 2, HELP = 3;

	/** The title, with the first-launch board tapped away. */
	private static MainActivity title() {
		MainActivity activity = toTitle().get();
		// Fails when the board is missing, so title() also requires a first launch in the test.
		assertTrue(tap(scene(), item(1, -1)));
		return activity;
	}

	@Test
	public void startOpensTheGameWithTheTextureCachePurged() {
		title();
		// addImage returns the cached texture; after a purge the same call builds a new one, so
		// assertNotSame shows the cache was emptied.
		CCTexture2D before = CCTextureCache.sharedTextureCache().addImage("bg_title-hd.png");
		assertTrue(tap(scene(), item(4, START)));
		// 1.3 s lets the scene transition finish.
		idle(1.3);
		assertTrue(scene() instanceof GameScene);
		assertNotSame(before, CCTextureCache.sharedTextureCache().addImage("bg_title-hd.png"));
	}

	@Test
	public void helpOpensHelpAndATouchOrBackReturns() {
		title();
		tap(scene(), item(4, HELP));
		idle(1.3);
		assertTrue(scene() instanceof HelpScene);
		// A touch anywhere on the help, here (10, 10), leads back.
		Play.touch(MotionEvent.ACTION_DOWN, 10, 10);
		Play.touch(MotionEvent.ACTION_UP, 10, 10);
		idle(1.3);
		assertTrue(scene() instanceof TitleScene);

		tap(scene(), item(4, HELP));
		idle(1.3);
		Play.key(KeyEvent.KEYCODE_BACK);
		idle(1.3);
		assertTrue(scene() instanceof TitleScene);
	}

	@Test
	public void rankingShowsTheScoreBoard() {
		title();
		tap(scene(), item(4, RANKING));
		// The first ScoreCenter log line must name the score board that ranking opens.
		assertTrue(ShadowLog.getLogsForTag("ScoreCenter").get(0).msg.startsWith("jp.zalleno.android.mochimori_scoreboard1"));
	}

	@Test
	public void appsOpensTheAppsScreen() {
		MainActivity activity = title();
		tap(scene(), item(4, APPS));
		assertEquals(MaruAppsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theHelpBoardShowsOnTheFirstLaunchOnly() {
		toTitle();
		assertNotNull(board());
		// Tapping the board removes it, and the third launch in this test does not bring it back.
		assertTrue(tap(scene(), item(1, -1)));
		assertNull(board());
		toTitle();
		assertNull(board());
	}

	private static CCNode board() {
		// The board is the child tagged 9999999 of the title's first layer.
		return scene().getChildren().get(0).getChildByTag(9999999);
	}

	@Test
	public void theReviewDialogAsksOnTheThirdLaunchOnce() {
		toTitle();
		toTitle();
		// No dialog after two launches.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		MainActivity third = toTitle().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks the click posted, so the store start is recorded.
		idle(0);
		Intent store = shadowOf(third).getNextStartedActivity();
		assertEquals("market://details?id=jp.zalleno.android.mochimori", store.getDataString());

		// Clears the latest dialog so the null below proves the fourth launch asks nothing.
		ShadowAlertDialog.reset();
		toTitle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void iconSlotsFillAndEachKindOfTapOpensItsWall() {
		MainActivity activity = title();
		// Reaching the title logs one AppNotifier call.
		assertEquals(1, ShadowLog.getLogsForTag("AppNotifier").size());

		// Icon slots are 1-item menus whose user data is the served title. The first opens the
		// GameFeat wall (one log), the second the AMoAd wall, and the rest their store links.
		assertTrue(tap(scene(), item(1, "おすすめゲーム")));
		assertEquals(1, ShadowLog.getLogsForTag("GameFeat").size());

		assertTrue(tap(scene(), item(1, "おすすめアプリ")));
		assertEquals(AMoAdSdkWallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		assertTrue(tap(scene(), item(1, "Sample Puzzle")));
		assertEquals("market://details?id=com.example.puzzle",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Only checks that the fourth slot was filled and can be tapped.
		assertTrue(tap(scene(), item(1, "Sample Diary")));
	}

	@Test
	public void backShowsTheExitAd() {
		MainActivity activity = title();
		Play.key(KeyEvent.KEYCODE_BACK);
		// Bead.showAd finishes the activity, so finishing here stands for the exit ad being shown.
		assertTrue(activity.isFinishing());
	}
}
