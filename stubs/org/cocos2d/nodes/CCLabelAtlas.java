/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

/** A one-line text of equal-width glyphs: characters times item width by item height. */
public class CCLabelAtlas extends CCSprite {
    private final int itemWidth_;
    private final int itemHeight_;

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
}
