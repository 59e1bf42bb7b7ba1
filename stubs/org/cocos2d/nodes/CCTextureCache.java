/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

/** Textures decoded from the assets through CCDirector.theApp, each once, kept by name. */
public class CCTextureCache {
    private static CCTextureCache shared_;
    private final Map<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

    private CCTextureCache() {
    }

    public static CCTextureCache sharedTextureCache() {
        if (shared_ == null) {
            shared_ = new CCTextureCache();
        }
        return shared_;
    }

    /** Drops every kept texture. */
    public static void purgeSharedTextureCache() {
        shared_ = null;
    }

    public CCTexture2D addImage(String path) {
        CCTexture2D texture = textures_.get(path);
        if (texture == null) {
            if (CCDirector.theApp == null) {
                throw new IllegalStateException("CCDirector.theApp is not set: cannot load " + path);
            }
            Bitmap bitmap;
            try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot open asset " + path, e);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("cannot decode asset " + path);
            }
            texture = new CCTexture2D(bitmap, bitmap.getWidth(), bitmap.getHeight());
            textures_.put(path, texture);
        }
        return texture;
    }

    public void removeTexture(String path) {
        textures_.remove(path);
    }
}
