/* Stand-in for the maru app notifier SDK: no notice is served here, so it only logs the call. */
package jp.maru.android.appnotifier;

import android.app.Activity;
import android.util.Log;

public class AppNotifier {

    public static void show(Activity activity) {
        Log.i("AppNotifier", "show: " + activity.getClass().getSimpleName());
    }
}
