/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

/** A menu item shown by a normal and a selected image; its size is the normal image's. */
public class CCMenuItemSprite extends CCMenuItem implements CCRGBAProtocol {
    /**
     * Nothing in this stub switches to the selected image, unlike the engine, which draws it while
     * a touch holds the item.
     */
    private final CCSprite normalImage_;
    private final CCSprite selectedImage_;

    protected CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
        super(target, selector);
        normalImage_ = normal;
        selectedImage_ = selected;
        contentSize_.width = normal.getContentSizeRef().width;
        contentSize_.height = normal.getContentSizeRef().height;
    }

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, target, selector);
    }

    @Override
    public void setColor(ccColor3B color) {
        normalImage_.setColor(color);
        selectedImage_.setColor(color);
    }

    @Override
    public ccColor3B getColor() {
        return normalImage_.getColor();
    }

    @Override
    public int getOpacity() {
        return normalImage_.getOpacity();
    }

    @Override
    public void setOpacity(int opacity) {
        normalImage_.setOpacity(opacity);
        selectedImage_.setOpacity(opacity);
    }

    @Override
    public void setOpacityModifyRGB(boolean modify) {
        normalImage_.setOpacityModifyRGB(modify);
        selectedImage_.setOpacityModifyRGB(modify);
    }

    @Override
    public boolean doesOpacityModifyRGB() {
        return normalImage_.doesOpacityModifyRGB();
    }
}
