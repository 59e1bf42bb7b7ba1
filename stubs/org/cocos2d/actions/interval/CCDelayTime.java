/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

/** Does nothing for its duration. */
public class CCDelayTime extends CCAction {
    protected CCDelayTime(float duration) {
        super(duration);
    }

    public static CCDelayTime action(float duration) {
        return new CCDelayTime(duration);
    }
}
