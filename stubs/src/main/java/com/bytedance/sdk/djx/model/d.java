// Stand-in for the drama SDK's (com.bytedance.sdk.djx) drama unlock config builder (obfuscated name
// model.d): how many episodes are free, who is told about locked ones, the play-event listener and
// the host's unlock texts, read by the detail widget.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.i;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.e;

import java.util.HashMap;
import java.util.Map;

public final class d {
    public final DJXDramaUnlockAdMode mode;
    /** Episodes 1..freeCount play without unlocking. */
    public final int freeCount;
    public final IDJXDramaUnlockListener unlockListener;
    public boolean infiniteScroll;
    public e playListener;
    public i customAd;
    public String unlockTitle;
    public String unlockSubtitle;
    public String unlockDesc;
    public int unlockLimit;
    public boolean adUnlockEnabled;
    public long dramaId;
    public long episodeId;
    public int subType;
    /** The switches and numbers the host sets by their setter's name (c, a, b, d, e ...). */
    public final Map<String, Object> options = new HashMap<>();

    private d(DJXDramaUnlockAdMode mode, int freeCount, IDJXDramaUnlockListener unlockListener) {
        this.mode = mode;
        this.freeCount = freeCount;
        this.unlockListener = unlockListener;
    }

    public static d a(DJXDramaUnlockAdMode mode, int freeCount, IDJXDramaUnlockListener listener) {
        return new d(mode, freeCount, listener);
    }

    /** True when the episode (1-based) has to be unlocked first. */
    public boolean isLocked(int index) {
        return index > freeCount;
    }

    public d f(boolean infiniteScroll) {
        this.infiniteScroll = infiniteScroll;
        return this;
    }

    public d a(e listener) {
        this.playListener = listener;
        return this;
    }

    public d a(i customAd) {
        this.customAd = customAd;
        return this;
    }

    public d a(boolean on, Object extra) {
        options.put("a2", on);
        options.put("a2_extra", extra);
        return this;
    }

    public d a(boolean on) {
        options.put("a", on);
        return this;
    }

    public d b(boolean on) {
        options.put("b", on);
        return this;
    }

    public d c(boolean on) {
        options.put("c", on);
        return this;
    }

    public d d(boolean on) {
        options.put("d", on);
        return this;
    }

    public d e(boolean on) {
        options.put("e", on);
        return this;
    }

    public d a(int value) {
        options.put("a_int", value);
        return this;
    }

    public d b(int value) {
        options.put("b_int", value);
        return this;
    }

    public d e(int value) {
        options.put("e_int", value);
        return this;
    }

    public d a(String title) {
        this.unlockTitle = title;
        return this;
    }

    public d b(String subtitle) {
        this.unlockSubtitle = subtitle;
        return this;
    }

    public d c(String desc) {
        this.unlockDesc = desc;
        return this;
    }

    public d c(int limit) {
        this.unlockLimit = limit;
        return this;
    }

    public d g(boolean adUnlockEnabled) {
        this.adUnlockEnabled = adUnlockEnabled;
        return this;
    }

    public d a(long dramaId) {
        this.dramaId = dramaId;
        return this;
    }

    public d b(long episodeId) {
        this.episodeId = episodeId;
        return this;
    }

    public d d(int subType) {
        this.subType = subType;
        return this;
    }
}
