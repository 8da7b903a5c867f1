/*
 * Supplies a nullable parent container and bottom margin for a seek bar.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.seekbar

import android.view.ViewGroup

interface SeekBarHost {
    val parentViewGroup: ViewGroup?
    val bottomMargin: Int
}
