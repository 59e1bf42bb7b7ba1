/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

import android.graphics.Paint;

import org.cocos2d.opengl.CCTexture2D;

/** Its texture (no bitmap) has the size of the text as Paint measures it. */
public class CCLabel extends CCSprite {
    protected CCLabel(String text, String fontName, float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        float height = paint.getFontSpacing();
        setTexture(new CCTexture2D(null, paint.measureText(text), height > 0 ? height : fontSize), null);
    }

    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        return new CCLabel(text, fontName, fontSize);
    }
}
