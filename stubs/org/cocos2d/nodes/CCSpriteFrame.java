/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/** A rect of a texture, for CCSprite.sprite(frame) and setDisplayFrame. */
public class CCSpriteFrame {
    final CCTexture2D texture_;
    final CGRect rect_;

    protected CCSpriteFrame(CCTexture2D texture, CGRect rect) {
        texture_ = texture;
        rect_ = rect;
    }
}
