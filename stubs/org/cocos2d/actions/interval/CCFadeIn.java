/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.protocols.CCRGBAProtocol;

/** Takes the target's opacity from 0 to 255; the target must be a CCRGBAProtocol. */
public class CCFadeIn extends CCAction {
    protected CCFadeIn(float duration) {
        super(duration);
    }

    public static CCFadeIn action_3(float duration) {
        return new CCFadeIn(duration);
    }

    @Override
    protected void update(float t) {
        ((CCRGBAProtocol) target_).setOpacity((int) (255 * t));
    }
}
