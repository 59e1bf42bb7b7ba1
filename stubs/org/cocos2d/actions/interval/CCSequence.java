/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs actions one after another; the next starts in the frame the previous one ends. */
public class CCSequence extends CCAction {
    private final CCAction[] actions_;
    private int current_;

    protected CCSequence(CCAction[] actions) {
        super(0);
        actions_ = actions;
    }

    public static CCSequence actions(CCAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void startWithTarget(CCNode target) {
        super.startWithTarget(target);
        current_ = 0;
        actions_[0].startWithTarget(target);
    }

    @Override
    public float step(float dt) {
        float left = actions_[current_].step(dt);
        while (left >= 0 && current_ + 1 < actions_.length) {
            actions_[++current_].startWithTarget(target_);
            left = actions_[current_].step(left);
        }
        return left;
    }
}
