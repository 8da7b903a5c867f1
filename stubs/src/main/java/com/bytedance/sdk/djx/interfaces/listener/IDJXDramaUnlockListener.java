// Stand-in for the drama SDK's (com.bytedance.sdk.djx) unlock listener: told when a locked episode
// is asked for, so the host can run its own unlock flow (ad or payment).
package com.bytedance.sdk.djx.interfaces.listener;

public interface IDJXDramaUnlockListener {
    /** A locked episode was asked for; the episode stays locked unless the host unlocks it. */
    default void onLockedEpisode(long dramaId, int index) {
    }
}
