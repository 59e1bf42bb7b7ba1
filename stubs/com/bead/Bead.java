/* Stand-in for the Bead exit ad SDK: the exit ad is how the player leaves, so it finishes the activity. */
package com.bead;

import android.app.Activity;

public class Bead {

    public void showAd(Activity activity) {
        activity.finish();
    }
}
