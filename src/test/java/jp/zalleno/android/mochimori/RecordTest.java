/*
 * Checks the best-score rules. Record reads preferences through the director's activity, so each
 * test first launches MainActivity.
 */
package jp.zalleno.android.mochimori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	@Before
	public void launch() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void insertKeepsOnlyAHigherScore() {
		assertEquals(0, Record.get());
		assertTrue(Record.insert(5));
		// An equal score is rejected: 5 <= 5 returns false.
		assertFalse(Record.insert(5));
		assertFalse(Record.insert(3));
		assertEquals(5, Record.get());
	}

	@Test
	public void bestRecordIsKeptAcrossLaunches() {
		Record.insert(7);
		// A full lifecycle down to destroy, then a new launch; the score survives because it sits
		// in preferences, not in the activity.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(7, Record.get());
	}
}
