/*
 * Stand-in for the maru icon ad SDK's loader. There is no ad server here, so it serves a small
 * inventory of its own: each registered key, in order, gets the next entry; keys past the
 * inventory fail. A touch opens the key's store link.
 */
package jp.maru.mrd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class IconLoader<T> {

    private static final String[] TITLES = {"おすすめゲーム", "おすすめアプリ", "Sample Puzzle", "Sample Diary"};
    private static final String[] PACKAGES = {"com.example.games", "com.example.apps", "com.example.puzzle", "com.example.diary"};
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.rgb(0, 150, 0), Color.MAGENTA};
    private static final int ICON_SIZE = 120;

    private final Context context;
    private final Map<T, IconHandler<T>> handlers = new LinkedHashMap<T, IconHandler<T>>();
    private final Map<T, IconContent> served = new LinkedHashMap<T, IconContent>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delivery = new Runnable() {
        public void run() {
            int i = 0;
            for (Map.Entry<T, IconHandler<T>> entry : handlers.entrySet()) {
                if (i < TITLES.length) {
                    Bitmap icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
                    icon.eraseColor(COLORS[i]);
                    IconContent content = new IconContent(icon, TITLES[i],
                            "market://details?id=" + PACKAGES[i]);
                    served.put(entry.getKey(), content);
                    entry.getValue().iconLoaderDidReceiveContent(IconLoader.this, entry.getKey(), content);
                } else {
                    entry.getValue().iconLoaderDidFailToLoad(IconLoader.this, entry.getKey());
                }
                i++;
            }
        }
    };

    public IconLoader(String mediaCode, Context context) {
        this.context = context;
    }

    public void putIconHandler(T key, IconHandler<T> iconHandler) {
        handlers.put(key, iconHandler);
    }

    /** Delivers the inventory on the main looper, unless stopLoading comes first. */
    public void startLoading() {
        handler.removeCallbacks(delivery);
        handler.post(delivery);
    }

    public void stopLoading() {
        handler.removeCallbacks(delivery);
    }

    /** Opens the store link of the ad shown for this key. */
    public void processTouch(T key) {
        IconContent content = served.get(key);
        if (content != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
