/*
 * Maps a failure code from an add or remove collect request to a short toast. Callers pass the
 * item's collected state as read after the failure, and that state picks the wording for code 100.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import android.content.Context
import android.widget.Toast
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast

object CollectErrorToaster {

    /**
     * Codes other than 100 to 103 match no branch and show nothing. For example, an uncollect
     * fails with code 100 while the item still reads as collected, so isCollect is true and
     * aos_cancel_collect_failed is shown.
     */
    fun showCollectError(context: Context, code: Int, isCollect: Boolean) {
        when (code) {
            100 -> {
                if (isCollect) {
                    AosToast.makeText(
                        context,
                        R.string.aos_cancel_collect_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    AosToast.makeText(
                        context,
                        R.string.aos_collect_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Codes 101, 102 and 103 ignore isCollect and always show the same text.
            101 -> {
                AosToast.makeText(
                    context,
                    R.string.aos_network_unavailable,
                    Toast.LENGTH_SHORT
                ).show()
            }
            102 -> {
                AosToast.makeText(
                    context,
                    R.string.aos_production_private,
                    Toast.LENGTH_SHORT
                ).show()
            }
            103 -> {
                AosToast.makeText(
                    context,
                    R.string.aos_production_friend,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
