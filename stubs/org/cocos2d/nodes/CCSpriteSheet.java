/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** A node that holds one texture for the sprites made from its rects. */
public class CCSpriteSheet extends CCNode {
    final CCTexture2D texture_;

    protected CCSpriteSheet(String filepath, int capacity) {
        texture_ = CCTextureCache.sharedTextureCache().addImage(filepath);
    }

    public static CCSpriteSheet spriteSheet(String filepath, int capacity) {
        return new CCSpriteSheet(filepath, capacity);
    }
}
