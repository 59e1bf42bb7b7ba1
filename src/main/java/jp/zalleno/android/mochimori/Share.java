package jp.zalleno.android.mochimori;

/**
 * Marks the scene layers of this game; it has no members.
 */
public interface Share {
}
