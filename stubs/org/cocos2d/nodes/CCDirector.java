/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

/** Runs a scene; a handler on the main looper steps the running nodes every 1/60 s. */
public class CCDirector {
    private static final long FRAME_MS = 1000 / 60;
    private static CCDirector shared_;

    /** The activity that textures load through. */
    public static Activity theApp;
    /** There is no GL here: this stays null. */
    public static GL10 gl;

    /** The running nodes, in the order they entered. */
    final Set<CCNode> nodes = new CopyOnWriteArraySet<CCNode>();

    private final CGSize winSize_ = CGSize.make(0, 0);
    private CCScene runningScene_;
    private boolean paused_;
    private Handler handler_;
    private long lastFrame_;

    private final Runnable frame_ = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame_) / 1000f;
            lastFrame_ = now;
            // Posted first, so that pause() or end() during the frame takes it back.
            handler_.postDelayed(this, FRAME_MS);
            for (CCNode node : nodes) {
                node.step(dt);
            }
        }
    };

    private CCDirector() {
    }

    public static CCDirector sharedDirector() {
        if (shared_ == null) {
            shared_ = new CCDirector();
        }
        return shared_;
    }

    public void attachInView(CCGLSurfaceView view) {
        theApp = (Activity) view.getContext();
    }

    public Activity getActivity() {
        return theApp;
    }

    /** The display's size in pixels: scenes are built before any layout. */
    public CGSize winSizeRef() {
        if (theApp != null) {
            DisplayMetrics metrics = theApp.getResources().getDisplayMetrics();
            winSize_.width = metrics.widthPixels;
            winSize_.height = metrics.heightPixels;
        }
        return winSize_;
    }

    public CCScene getRunningScene() {
        return runningScene_;
    }

    public void runWithScene(CCScene scene) {
        paused_ = false;
        replaceScene(scene);
        startLoop();
    }

    /** At once; a scene that a transition has entered gets no second onEnter. */
    public void replaceScene(CCScene scene) {
        CCScene old = runningScene_;
        if (old == scene) {
            return;
        }
        runningScene_ = scene;
        if (old != null && old.isRunning_) {
            old.onExit();
        }
        if (!scene.isRunning_) {
            scene.onEnter();
        }
        scene.onEnterTransitionDidFinish();
    }

    public void pause() {
        paused_ = true;
        stopLoop();
    }

    public void resume() {
        if (paused_) {
            paused_ = false;
            if (runningScene_ != null) {
                startLoop();
            }
        }
    }

    public void end() {
        CCScene old = runningScene_;
        runningScene_ = null;
        if (old != null && old.isRunning_) {
            old.onExit();
        }
        stopLoop();
    }

    private void startLoop() {
        if (handler_ == null || handler_.getLooper() != Looper.getMainLooper()) {
            handler_ = new Handler(Looper.getMainLooper());
        }
        handler_.removeCallbacks(frame_);
        lastFrame_ = SystemClock.uptimeMillis();
        handler_.post(frame_);
    }

    private void stopLoop() {
        if (handler_ != null) {
            handler_.removeCallbacks(frame_);
        }
    }
}
