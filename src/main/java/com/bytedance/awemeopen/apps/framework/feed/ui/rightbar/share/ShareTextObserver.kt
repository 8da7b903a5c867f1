/*
 * Writes the share count into the share label. Zero or negative values show the fixed share text,
 * and positive values show a formatted count.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils

class ShareTextObserver(private val shareText: TextView) : Observer<Long?> {
    override fun onChanged(value: Long?) {
        // A null value throws NullPointerException at !!. For example, 0 or -3 show the share
        // text, while 1200 goes to CountFormatUtils.
        if (value!! <= 0) {
            shareText.setText(R.string.aos_share_text)
        } else {
            CountFormatUtils.setDisplayCount(shareText, value)
        }
    }
}
