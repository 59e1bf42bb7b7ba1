/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Changes its target over a duration; one with no duration works in its first step. */
public abstract class CCAction {
    protected final float duration_;
    protected CCNode target_;
    private float elapsed_;

    protected CCAction(float duration) {
        duration_ = duration;
    }

    /** Rewinds; relative actions take their start values here. */
    public void startWithTarget(CCNode target) {
        target_ = target;
        elapsed_ = 0;
    }

    /** Returns the part of dt left over once done, or -1 before. */
    public float step(float dt) {
        elapsed_ += dt;
        update(duration_ > 0 ? Math.min(1f, elapsed_ / duration_) : 1f);
        return elapsed_ >= duration_ ? elapsed_ - duration_ : -1f;
    }

    /** t: the progress, 0 to 1. */
    protected void update(float t) {
    }
}
