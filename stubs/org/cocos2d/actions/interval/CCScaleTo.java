/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Scales the target (both axes) from its scale at the start to a scale. */
public class CCScaleTo extends CCAction {
    protected final float scale_;
    protected float startX_;
    protected float startY_;
    protected float endX_;
    protected float endY_;

    protected CCScaleTo(float duration, float scale) {
        super(duration);
        scale_ = scale;
    }

    public static CCScaleTo action(float duration, float scale) {
        return new CCScaleTo(duration, scale);
    }

    @Override
    public void startWithTarget(CCNode target) {
        super.startWithTarget(target);
        startX_ = target.getScale();
        startY_ = target.getScaleY();
        endX_ = scale_;
        endY_ = scale_;
    }

    @Override
    protected void update(float t) {
        target_.setScaleX(startX_ + (endX_ - startX_) * t);
        target_.setScaleY(startY_ + (endY_ - startY_) * t);
    }
}
