package com.evsaria.android.m_chooser.impl;

import android.content.Context;
import android.widget.Toast;

import com.evsaria.android.m_chooser.R;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;

/**
 * Whether one more medium may join the chooser's selection: an already selected one always may; another only while
 * the selection holds fewer than the limit (a toast says the limit otherwise).
 */
public final class MediaSelectionChecker {
    private MediaSelectionChecker() {
    }

    public static boolean canSelect(Context context, MediaModel model, int maxSelectCount) {
        MediaManager manager = MediaManager.instance();
        if (model == null || manager == null) {
            return false;
        }
        if (manager.isSelected(model) || manager.getSelectedCount() < maxSelectCount) {
            return true;
        }
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.chooser_select_max, maxSelectCount), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
