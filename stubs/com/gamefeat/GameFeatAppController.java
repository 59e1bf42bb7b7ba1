/* Stand-in for the GameFeat SDK's game wall: no wall is served here, so it only logs the call. */
package com.gamefeat;

import android.content.Context;
import android.util.Log;

public class GameFeatAppController {

    public void show(Context context) {
        Log.i("GameFeat", "show: " + context.getClass().getSimpleName());
    }
}
