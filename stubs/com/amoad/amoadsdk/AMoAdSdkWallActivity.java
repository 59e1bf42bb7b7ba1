/* Stand-in for the AMoAd SDK's ad wall: an empty activity. */
package com.amoad.amoadsdk;

import android.app.Activity;

public class AMoAdSdkWallActivity extends Activity {
}
