/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.instant;

import org.cocos2d.actions.ActionCallback;
import org.cocos2d.actions.base.CCAction;

/** Calls its callback once, in the frame that reaches it. */
public class CCCallback extends CCAction {
    private final ActionCallback callback_;

    protected CCCallback(ActionCallback callback) {
        super(0);
        callback_ = callback;
    }

    public static CCCallback action(ActionCallback callback) {
        return new CCCallback(callback);
    }

    @Override
    protected void update(float t) {
        callback_.execute();
    }
}
