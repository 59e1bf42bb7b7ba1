package jp.zalleno.android.mochimori;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.cocos2d.nodes.CCDirector;

/**
 * The best score, kept in the default SharedPreferences of the director's activity.
 */
public class Record {

	private static final String KEY_RECORD = "record";

	private static SharedPreferences preference() {
		return PreferenceManager.getDefaultSharedPreferences(CCDirector.sharedDirector().getActivity());
	}

	/** 最高記録 (0 before any game) */
	public static int get() {
		return preference().getInt(KEY_RECORD, 0);
	}

	/**
	 * Keeps the score only when it beats the best one; an equal score is not a new record.
	 */
	public static boolean insert(int score) {
		if (score <= get()) {
			return false;
		}
		preference().edit().putInt(KEY_RECORD, score).commit();
		return true;
	}
}
