/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Turns the target by an angle (clockwise degrees) from the rotation it has when it starts. */
public class CCRotateBy extends CCAction {
    private final float angle_;
    private float start_;

    protected CCRotateBy(float duration, float angle) {
        super(duration);
        angle_ = angle;
    }

    public static CCRotateBy action(float duration, float angle) {
        return new CCRotateBy(duration, angle);
    }

    public CCRotateBy reverse() {
        return new CCRotateBy(duration_, -angle_);
    }

    @Override
    public void startWithTarget(CCNode target) {
        super.startWithTarget(target);
        start_ = target.getRotation();
    }

    @Override
    protected void update(float t) {
        target_.setRotation(start_ + angle_ * t);
    }
}
