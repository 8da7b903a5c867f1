// Stand-in for the drama SDK's (com.bytedance.sdk.djx) play progress record (obfuscated name
// core.business.budrama.d): how far an episode of a drama was played, in ms, kept in a preference file.
package com.bytedance.sdk.djx.core.business.budrama;

import com.bytedance.sdk.djx.utils.PrefStore;

public final class d {
    private final long dramaId;
    private final int index;
    private final long position;
    private final long duration;

    private d(long dramaId, int index, long position, long duration) {
        this.dramaId = dramaId;
        this.index = index;
        this.position = position;
        this.duration = duration;
    }

    /** The played position in ms, 0 when the episode was not played. */
    public long a() {
        return position;
    }

    /** The episode's length in ms as last saved with the position, 0 when unknown. */
    public long b() {
        return duration;
    }

    public static final class b {
        private static final PrefStore STORE = PrefStore.getInstance("djxsdk_progress");

        private b() {
        }

        private static String key(long dramaId, int index) {
            return dramaId + "_" + index;
        }

        /** The progress of the episode. */
        public static d a(long dramaId, int index) {
            return new d(dramaId, index, STORE.getLong(key(dramaId, index), 0L),
                    STORE.getLong(key(dramaId, index) + "_duration", 0L));
        }

        /** Saves the episode's played position. */
        public static void a(long dramaId, int index, long positionMs) {
            STORE.putLong(key(dramaId, index), Math.max(0L, positionMs));
        }

        /** Saves the episode's played position and its length. */
        public static void a(long dramaId, int index, long positionMs, long durationMs) {
            a(dramaId, index, positionMs);
            STORE.putLong(key(dramaId, index) + "_duration", Math.max(0L, durationMs));
        }
    }
}
