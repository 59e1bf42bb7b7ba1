/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the target in a straight line from where it is to a position. */
public class CCMoveTo extends CCAction {
    private final CGPoint end_;
    private float startX_;
    private float startY_;

    protected CCMoveTo(float duration, CGPoint position) {
        super(duration);
        end_ = CGPoint.ccp(position.x, position.y);
    }

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    public CCMoveTo copy() {
        return new CCMoveTo(duration_, end_);
    }

    @Override
    public void startWithTarget(CCNode target) {
        super.startWithTarget(target);
        startX_ = target.getPositionRef().x;
        startY_ = target.getPositionRef().y;
    }

    @Override
    protected void update(float t) {
        target_.setPosition(startX_ + (end_.x - startX_) * t, startY_ + (end_.y - startY_) * t);
    }
}
