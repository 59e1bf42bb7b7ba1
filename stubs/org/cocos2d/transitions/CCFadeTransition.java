/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.transitions;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/** Enters the incoming scene and after the duration makes it the running scene. */
public class CCFadeTransition extends CCScene {
    private final CCScene inScene_;
    private final float duration_;
    private boolean finished_;

    private final UpdateCallback finish_ = new UpdateCallback() {
        @Override
        public void update(float d) {
            finished_ = true;
            unschedule(this);
            CCDirector.sharedDirector().replaceScene(inScene_);
        }
    };

    protected CCFadeTransition(float duration, CCScene scene) {
        duration_ = duration;
        inScene_ = scene;
    }

    public static CCFadeTransition transition(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    public static CCFadeTransition transition_2(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    /**
     * This stub runs no colour layer or fade actions. It only enters the incoming scene and, once
     * the duration has passed, makes it the running scene. The engine's fade transition instead
     * fades the outgoing scene out to a colour and fades the incoming scene in.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        inScene_.onEnter();
        schedule(finish_, duration_);
    }

    @Override
    public void onExit() {
        super.onExit();
        if (!finished_) {
            inScene_.onExit();
        }
    }
}
