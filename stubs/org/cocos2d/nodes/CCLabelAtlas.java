/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

/** A one-line text of equal-width glyphs: characters times item width by item height. */
public class CCLabelAtlas extends CCNode implements CCRGBAProtocol {
    private final int itemWidth_;
    private final int itemHeight_;
    private int opacity_ = 255;
    private ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);
    private boolean opacityModifyRGB_;

    protected CCLabelAtlas(String string, String charMapFile, int itemWidth, int itemHeight, char startChar) {
        itemWidth_ = itemWidth;
        itemHeight_ = itemHeight;
        setString(string);
    }

    public static CCLabelAtlas label(String string, String charMapFile, int itemWidth, int itemHeight,
            char startChar) {
        return new CCLabelAtlas(string, charMapFile, itemWidth, itemHeight, startChar);
    }

    public void setString(String string) {
        contentSize_.width = string.length() * itemWidth_;
        contentSize_.height = itemHeight_;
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
