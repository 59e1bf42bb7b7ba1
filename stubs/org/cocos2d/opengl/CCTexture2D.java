/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGSize;

/** An image's pixels (no GL upload) and its size in pixels. */
public class CCTexture2D {
    private Bitmap bitmap_;
    private final CGSize size_;

    /** The bitmap may be null (a label's texture): only the size counts then. */
    public CCTexture2D(Bitmap bitmap, float width, float height) {
        bitmap_ = bitmap;
        size_ = CGSize.make(width, height);
    }

    public CGSize getContentSize() {
        return CGSize.make(size_.width, size_.height);
    }

    /** Drops the bitmap; the size stays. */
    public void releaseTexture(GL10 gl) {
        bitmap_ = null;
    }
}
