/*
 * Checks that the apps screen shows each served slot once after pause and resume cause a second
 * delivery, and that tapping a row opens the link served for that slot.
 */
package jp.zalleno.android.mochimori;

import static jp.zalleno.android.mochimori.Play.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MaruAppsActivityTest {

	@Test
	public void listsTheServedAppsOnceAndATapOpensItsStorePage() {
		ActivityController<MaruAppsActivity> controller = Robolectric.buildActivity(MaruAppsActivity.class).setup();
		idle(0.1);
		// Forces the second delivery; the count must still be 4.
		controller.pause().resume();
		idle(0.1);
		MaruAppsActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// content → ScrollView → the LinearLayout of rows.
		LinearLayout list = (LinearLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(4, list.getChildCount());
		// After redelivery the rows are re-added in slot order 0..3, so index 2 is slot 2, the
		// loader's third title.
		ViewGroup row = (ViewGroup) list.getChildAt(2);
		assertEquals("Sample Puzzle", ((TextView) row.getChildAt(1)).getText().toString());

		row.performClick();
		// The loader starts the link on the application context, so the start is read from the
		// application.
		assertEquals("market://details?id=com.example.puzzle",
				shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
	}
}
