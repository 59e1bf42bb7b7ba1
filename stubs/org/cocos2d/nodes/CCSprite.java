/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** A texture, or a rect of one, standing on its anchor point (its centre by default). */
public class CCSprite extends CCNode implements CCRGBAProtocol {
    private CCTexture2D texture_;
    private CCSpriteFrame displayFrame_;
    private int opacity_ = 255;
    private ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);
    private boolean opacityModifyRGB_;
    private boolean flipX_;

    public CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public CCSprite(String filepath) {
        this(filepath, false);
    }

    /** isFrame false: filepath names an image in the assets. Named sprite frames are not kept. */
    public CCSprite(String filepath, boolean isFrame) {
        this();
        if (isFrame) {
            throw new UnsupportedOperationException("no sprite frame cache: " + filepath);
        }
        setTexture(CCTextureCache.sharedTextureCache().addImage(filepath), null);
    }

    public CCSprite(CCSpriteSheet sheet, CGRect rect) {
        this();
        setTexture(sheet.texture_, rect);
    }

    public static CCSprite sprite(String filepath) {
        return new CCSprite(filepath);
    }

    /** Wraps the bitmap in a texture of its own; the key is not used. */
    public static CCSprite sprite(Bitmap bitmap, String key) {
        CCSprite sprite = new CCSprite();
        sprite.setTexture(new CCTexture2D(bitmap, bitmap.getWidth(), bitmap.getHeight()), null);
        return sprite;
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite sprite = new CCSprite();
        sprite.setDisplayFrame(frame);
        return sprite;
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        displayFrame_ = frame;
        setTexture(frame.texture_, frame.rect_);
    }

    /** The content size becomes the rect's, or the texture's. */
    void setTexture(CCTexture2D texture, CGRect rect) {
        texture_ = texture;
        CGSize size = rect != null ? rect.size : texture.getContentSize();
        contentSize_.width = size.width;
        contentSize_.height = size.height;
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    public void setFlipX(boolean flipX) {
        flipX_ = flipX;
    }

    @Override
    public void setColor(ccColor3B color) {
        color_ = ccColor3B.ccc3(color.r, color.g, color.b);
    }

    @Override
    public ccColor3B getColor() {
        return color_;
    }

    @Override
    public int getOpacity() {
        return opacity_;
    }

    @Override
    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    @Override
    public void setOpacityModifyRGB(boolean modify) {
        opacityModifyRGB_ = modify;
    }

    @Override
    public boolean doesOpacityModifyRGB() {
        return opacityModifyRGB_;
    }
}
