/*
 * Checks the start-up path with Robolectric: SplashActivity hands over to MainActivity, which runs
 * SplashScene and then TitleScene. The tests also cover closing the splash early, the back key,
 * and pause and resume. Play.idle advances the main looper, and that drives the engine's frames,
 * so each wait in seconds decides which scene is running. The director is the shared singleton, so
 * scene() always reads the newest activity's scene.
 */
package jp.zalleno.android.mochimori;

import static jp.zalleno.android.mochimori.Play.idle;
import static jp.zalleno.android.mochimori.Play.scene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import jp.zalleno.android.mochimori.scene.SplashScene;
import jp.zalleno.android.mochimori.scene.TitleScene;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** The start: SplashActivity, then MainActivity with SplashScene, then the title after 2 s. */
	@Test
	public void launchReachesTheTitle() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 0.3 s lets the splash's delayed start run.
		idle(0.3);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Starts MainActivity with the very intent the splash sent.
		Robolectric.buildActivity(MainActivity.class, next).setup();
		assertTrue(scene() instanceof SplashScene);
		// 1.8 s in, the splash is still up; 0.8 s more, 2.6 s in all, shows the title. The switch
		// therefore falls between those two times.
		idle(1.8);
		assertTrue(scene() instanceof SplashScene);
		idle(0.8);
		assertTrue(scene() instanceof TitleScene);
	}

	@Test
	public void splashClosedDuringItsDelayOpensNothing() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Finishing before the delay elapses must cancel the pending start, so no next activity is
		// recorded.
		splash.finish();
		idle(0.3);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backOnTheSplashSceneClosesTheActivity() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(0.5);
		Play.key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	/** Pausing the activity stops the frames and the title's icon loading; resuming starts both. */
	@Test
	public void pauseAndResumeStopAndStartTheEngineAndIconLoading() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The engine is paused before idling, so 5 s passes without the splash reaching its 2 s
		// switch.
		controller.pause();
		idle(5);
		assertTrue(scene() instanceof SplashScene);
		controller.resume();
		idle(3);
		assertTrue(scene() instanceof TitleScene);

		// Identity of the title's icon menu (tag 9999); a different node later means the icons
		// were delivered again.
		CCNode icon = firstIconMenu();
		// Ends paused, so the load that the middle resume started is stopped before it delivers,
		// and the node stays the same.
		controller.pause().resume().pause();
		idle(0.5);
		assertSame(icon, firstIconMenu());
		controller.resume();
		idle(0.5);
		assertNotSame(icon, firstIconMenu());
	}

	private static CCNode firstIconMenu() {
		return scene().getChildren().get(0).getChildByTag(9999);
	}
}
