package com.evsaria.superb.video.viewholder.part;

import android.graphics.Rect;

import com.evsaria.android.supvideoview.videoview.SupVideoView;
import com.evsaria.superb.video.videoview.CommonVideoView;

/**
 * The video part of a feed cell, as its other parts find it in the cell's dependencies: its video
 * view and where that view is on screen. Holders name the bounds differently; each name defaults
 * to the next.
 */
public interface VideoPartHolder {
    CommonVideoView getVideoView();

    default SupVideoView getSupVideoView() {
        return getVideoView();
    }

    default Rect getVideoBounds() {
        return getViewBounds();
    }

    default Rect getViewBounds() {
        return getVideoRect();
    }

    default Rect getVideoRect() {
        return getVisibleBounds();
    }

    default Rect getVisibleBounds() {
        CommonVideoView view = getVideoView();
        if (view == null) return null;
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) ? rect : null;
    }
}
