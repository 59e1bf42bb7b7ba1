/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions;

/** Calls its callback, with the time built up, each time the interval has passed. */
public class CCTimer {
    private final UpdateCallback callback_;
    private final float interval_;
    private float elapsed_;

    /** The target is the node that owns the timer; it is not used here. */
    public CCTimer(Object target, UpdateCallback callback, float interval) {
        callback_ = callback;
        interval_ = interval;
    }

    public void update(float dt) {
        elapsed_ += dt;
        if (elapsed_ >= interval_) {
            float built = elapsed_;
            elapsed_ = 0;
            callback_.update(built);
        }
    }
}
