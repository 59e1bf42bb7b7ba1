/* Stand-in for the maru icon ad SDK: one served icon ad. */
package jp.maru.mrd;

import android.graphics.Bitmap;

public class IconContent {

    private final Bitmap icon;
    private final String title;
    final String link;

    IconContent(Bitmap icon, String title, String link) {
        this.icon = icon;
        this.title = title;
        this.link = link;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
