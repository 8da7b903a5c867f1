package com.evsaria.android.m_gallery;

import android.content.Intent;
import android.os.Bundle;

/**
 * Small helpers of the gallery page: the log bundle it is opened with, and its stop step (the
 * page's own onStop body runs through here, as the woven hook would call it).
 */
public final class GalleryHelper {
    private GalleryHelper() {
    }

    /**
     * The log params the page was opened with: the bundle extra named key, else the extras whose
     * names start with key (without it); null when there are none.
     */
    public static Bundle parseBundle(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        Bundle direct = intent.getBundleExtra(key);
        if (direct != null) {
            return direct;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        Bundle out = null;
        for (String name : extras.keySet()) {
            if (name.startsWith(key) && name.length() > key.length()) {
                if (out == null) {
                    out = new Bundle();
                }
                Object value = extras.get(name);
                out.putString(name.substring(key.length()), value == null ? null : String.valueOf(value));
            }
        }
        return out;
    }

    public static void dispatchStop(NewGalleryActivity activity) {
        activity.NewGalleryActivity__onStop$___twin___();
    }
}
