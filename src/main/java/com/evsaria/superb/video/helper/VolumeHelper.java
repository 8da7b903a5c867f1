package com.evsaria.superb.video.helper;

import android.content.Context;
import android.media.AudioManager;

/**
 * The media volume: the current one from the AudioManager and the last one seen (-1 until one is
 * recorded), so a volume broadcast can tell a real change from a repeat.
 */
public final class VolumeHelper {
    private static final VolumeHelper INSTANCE = new VolumeHelper();
    private int lastVolume = -1;

    private VolumeHelper() {
    }

    public static VolumeHelper getInstance() {
        return INSTANCE;
    }

    /** Records the volume at start as the last one seen. */
    public static void init(Context context) {
        INSTANCE.setLastVolume(INSTANCE.getCurrentVolume(context));
    }

    /** The music stream's volume; -1 when there is no audio service. */
    public int getCurrentVolume(Context context) {
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getLastVolume(Context context) {
        return lastVolume;
    }

    public void setLastVolume(int volume) {
        lastVolume = volume;
    }
}
