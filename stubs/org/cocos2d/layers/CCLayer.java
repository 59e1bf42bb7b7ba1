/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.layers;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.events.CCKeyDispatcher;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;

/** A window-sized node that can take touches and keys while running. */
public class CCLayer extends CCNode {
    protected boolean isKeyEnabled_;
    private boolean isTouchEnabled_;

    public CCLayer() {
        fitToWindow();
    }

    public static CCLayer node() {
        return new CCLayer();
    }

    public void setIsTouchEnabled(boolean enabled) {
        isTouchEnabled_ = enabled;
        if (!enabled) {
            CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        } else if (isRunning_) {
            registerWithTouchDispatcher();
        }
    }

    /** A key delegate of priority 0 while running. */
    public void setIsKeyEnabled(boolean enabled) {
        isKeyEnabled_ = enabled;
        if (!enabled) {
            CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
        } else if (isRunning_) {
            CCKeyDispatcher.sharedDispatcher().addDelegate(this, 0);
        }
    }

    /**
     * In this stub, standard touch delegates have no priority and get touches in the order they
     * were added, unlike the engine's dispatcher, which orders them by a priority given at
     * registration.
     */
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addDelegate(this);
    }

    @Override
    public void onEnter() {
        if (isTouchEnabled_) {
            registerWithTouchDispatcher();
        }
        if (isKeyEnabled_) {
            CCKeyDispatcher.sharedDispatcher().addDelegate(this, 0);
        }
        super.onEnter();
    }

    @Override
    public void onExit() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    public boolean ccKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean ccKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}
