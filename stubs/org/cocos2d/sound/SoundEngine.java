/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/** Sound effects through one SoundPool; each resource is loaded once. */
public class SoundEngine {
    private static SoundEngine shared_;
    private final Map<Integer, Integer> soundIds_ = new HashMap<Integer, Integer>();
    private SoundPool pool_;
    private float volume_ = 1f;

    private SoundEngine() {
    }

    public static SoundEngine sharedEngine() {
        if (shared_ == null) {
            shared_ = new SoundEngine();
        }
        return shared_;
    }

    public void preloadEffect(Context context, int resId) {
        soundId(context, resId);
    }

    public void playEffect(Context context, int resId) {
        int id = soundId(context, resId);
        pool_.play(id, volume_, volume_, 1, 0, 1f);
    }

    public void setSoundVolume(float volume) {
        volume_ = volume;
    }

    private int soundId(Context context, int resId) {
        Integer id = soundIds_.get(resId);
        if (id == null) {
            if (pool_ == null) {
                pool_ = new SoundPool.Builder().setMaxStreams(4).build();
            }
            id = pool_.load(context, resId, 1);
            soundIds_.put(resId, id);
        }
        return id;
    }
}
