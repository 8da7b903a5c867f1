// Stand-in for the drama SDK's (com.bytedance.sdk.djx) detail widget parameters: the drama and
// episode to open, where to start, the unlock config, where the user came from and log extras.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.d;

import java.util.HashMap;
import java.util.Map;

public final class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom {
        DEFAULT
    }

    public final long dramaId;
    public final int index;
    public final d unlock;
    /** Where to start the episode, in ms. */
    public int startPositionMs;
    public DJXDramaEnterFrom enterFrom = DJXDramaEnterFrom.DEFAULT;
    public String source = "";
    public final Map<String, Object> extras = new HashMap<>();

    private DJXWidgetDramaDetailParams(long dramaId, int index, d unlock) {
        this.dramaId = dramaId;
        this.index = index;
        this.unlock = unlock;
    }

    public static DJXWidgetDramaDetailParams a(long dramaId, int index, d unlock) {
        return new DJXWidgetDramaDetailParams(dramaId, index, unlock);
    }

    public DJXWidgetDramaDetailParams a(int startPositionMs) {
        this.startPositionMs = Math.max(0, startPositionMs);
        return this;
    }

    public DJXWidgetDramaDetailParams a(DJXDramaEnterFrom enterFrom) {
        if (enterFrom != null) {
            this.enterFrom = enterFrom;
        }
        return this;
    }

    public DJXWidgetDramaDetailParams b(String source) {
        this.source = source == null ? "" : source;
        return this;
    }

    public DJXWidgetDramaDetailParams a(Map<String, Object> extras) {
        if (extras != null) {
            this.extras.putAll(extras);
        }
        return this;
    }
}
