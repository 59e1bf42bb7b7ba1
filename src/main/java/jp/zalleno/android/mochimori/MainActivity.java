package jp.zalleno.android.mochimori;

import android.app.Activity;
import android.os.Bundle;

import com.bead.Bead;
import com.gamefeat.GameFeatAppController;

import jp.zalleno.android.mochimori.scene.SplashScene;
import jp.zalleno.android.mochimori.scene.TitleScene;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The game's activity: shows the engine's view and runs the splash scene, which leads to the
 * title.
 */
public class MainActivity extends Activity {

	/** 終了時の広告 */
	public static Bead bead;
	/** おすすめゲームの広告 */
	public static GameFeatAppController gfAppController;

	/**
	 * Scales a width on the 640x1136 design to the window.
	 */
	public static float convert2ScaledX(float x) {
		return x * CCDirector.sharedDirector().winSizeRef().width / 640f;
	}

	/**
	 * Scales a height on the 640x1136 design to the window.
	 */
	public static float convert2ScaledY(float y) {
		return y * CCDirector.sharedDirector().winSizeRef().height / 1136f;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CCGLSurfaceView surfaceView = new CCGLSurfaceView(this);
		setContentView(surfaceView);
		CCDirector.sharedDirector().attachInView(surfaceView);

		bead = new Bead();
		gfAppController = new GameFeatAppController();

		CCDirector.sharedDirector().runWithScene(new SplashScene());
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene instanceof TitleScene) {
			((TitleScene) scene).stopIconLoading();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene instanceof TitleScene) {
			((TitleScene) scene).startIconLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCDirector.sharedDirector().end();
	}
}
