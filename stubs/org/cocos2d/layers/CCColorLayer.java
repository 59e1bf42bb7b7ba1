/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

/** A layer of one colour and a given size. */
public class CCColorLayer extends CCLayer {
    private final ccColor4B color_;

    protected CCColorLayer(ccColor4B color, float width, float height) {
        color_ = color;
        contentSize_.width = width;
        contentSize_.height = height;
    }

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        return new CCColorLayer(color, width, height);
    }
}
