/*
 * Preloads every sound of a name-to-resource lookup into one SoundPool of at most eight streams
 * and plays them by name or resource id. Looping sounds and the single background sound keep their
 * stream ids, so stopLoopingSounds, stopCurrentBackgroundSound and stopAll can stop them later.
 */
package com.jalsator.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the looked-up sounds through one SoundPool, keeping the streams of looping sounds and of
 * the one background sound so they can be stopped.
 */
public class SoundManager {
    protected HashMap<String, Integer> m_lookup;
    /**
     * Resource id to SoundPool sound id, filled once in the constructor from the lookup's values.
     */
    protected HashMap<Integer, Integer> m_soundIDs = new HashMap<Integer, Integer>();
    protected ArrayList<Integer> m_loopingStreams = new ArrayList<Integer>();
    /**
     * Zero when no background sound is playing.
     */
    protected int m_backgroundStream;
    protected SoundPool m_pool = new SoundPool.Builder().setMaxStreams(8).build();

    public SoundManager(Context p_context, HashMap<String, Integer> p_lookup) {
        m_lookup = p_lookup;
        for (Integer resID : p_lookup.values()) {
            m_soundIDs.put(resID, m_pool.load(p_context, resID, 1));
        }
    }

    public void playByResourceID(int p_resID) {
        // Plays once; ids not in the lookup do nothing.
        playStream(p_resID, 0);
    }

    public void play(String p_name, boolean p_loop) {
        int stream = playStream(m_lookup.get(p_name), p_loop ? -1 : 0);
        if (p_loop) {
            m_loopingStreams.add(stream);
        }
    }

    public void playBackground(String p_name) {
        // Only one background stream at a time: the previous one is stopped first.
        stopCurrentBackgroundSound();
        m_backgroundStream = playStream(m_lookup.get(p_name), -1);
    }

    public void stopCurrentBackgroundSound() {
        m_pool.stop(m_backgroundStream);
        m_backgroundStream = 0;
    }

    public void stopLoopingSounds() {
        for (int stream : m_loopingStreams) {
            m_pool.stop(stream);
        }
        // Cleared after stopping so later calls do not stop the same streams again.
        m_loopingStreams.clear();
    }

    public void stopAll() {
        stopCurrentBackgroundSound();
        stopLoopingSounds();
    }

    // returns the stream id, 0 for a name or id outside the lookup
    protected int playStream(Integer p_resID, int p_loop) {
        Integer soundID = m_soundIDs.get(p_resID);
        // Loop -1 repeats until stopped and 0 plays once; both volumes, priority and rate are 1.
        return soundID == null ? 0 : m_pool.play(soundID, 1, 1, 1, p_loop, 1);
    }
}
