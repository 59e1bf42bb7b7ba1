/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.protocols;

import org.cocos2d.types.ccColor3B;

/** A node with a colour and an opacity (0 to 255). */
public interface CCRGBAProtocol {
    void setColor(ccColor3B color);

    ccColor3B getColor();

    int getOpacity();

    void setOpacity(int opacity);

    void setOpacityModifyRGB(boolean modify);

    boolean doesOpacityModifyRGB();
}
