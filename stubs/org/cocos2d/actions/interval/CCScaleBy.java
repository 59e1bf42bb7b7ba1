/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Multiplies the target's scale (both axes), as it is when the action starts, by a factor. */
public class CCScaleBy extends CCScaleTo {
    protected CCScaleBy(float duration, float scale) {
        super(duration, scale);
    }

    public static CCScaleBy action_3(float duration, float scale) {
        return new CCScaleBy(duration, scale);
    }

    public CCScaleBy reverse() {
        return new CCScaleBy(duration_, 1f / scale_);
    }

    @Override
    public void startWithTarget(CCNode target) {
        super.startWithTarget(target);
        endX_ = startX_ * scale_;
        endY_ = startY_ * scale_;
    }
}
