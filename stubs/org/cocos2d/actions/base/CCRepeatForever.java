/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Restarts the action each time it ends, carrying the leftover time over. */
public class CCRepeatForever extends CCAction {
    private final CCAction other_;

    protected CCRepeatForever(CCAction other) {
        super(0);
        other_ = other;
    }

    public static CCRepeatForever action(CCAction other) {
        return new CCRepeatForever(other);
    }

    @Override
    public void startWithTarget(CCNode target) {
        super.startWithTarget(target);
        other_.startWithTarget(target);
    }

    @Override
    public float step(float dt) {
        float given = dt;
        float left = other_.step(dt);
        while (left >= 0) {
            other_.startWithTarget(target_);
            // An action that takes no time would loop for ever: it waits for the next frame.
            if (left == 0 || left >= given) {
                break;
            }
            given = left;
            left = other_.step(left);
        }
        return -1f;
    }
}
