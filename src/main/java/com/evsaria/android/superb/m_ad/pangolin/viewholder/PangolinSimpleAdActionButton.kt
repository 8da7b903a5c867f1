/*
 * A text view that serves as the ad's action button: bindCell sets its first label from the cell,
 * and the IPangolinDownloadListener callbacks then replace the label as a download becomes active,
 * paused, failed, finished or installed. The cell is kept in a field so onIdle can recompute the
 * label, and clearCell drops it. Each callback only rewrites the text; visibility stays as
 * bindCell left it.
 */
package com.evsaria.android.superb.m_ad.pangolin.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadListener
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, including the
 * context-plus-attributes form used when inflating from XML.
 */
class PangolinSimpleAdActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), IPangolinDownloadListener {

    /**
     * Set by bindCell and read by onIdle; null before binding and after clearCell.
     */
    private var adFeedCell: AdFeedCell? = null
    private var dependencyCenter: DependencyContainer? = null

    companion object {
        // Hotfix redirect; when a patch supports a call, the method returns early.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun bindCell(dockerContext: DockerContext, cell: AdFeedCell?, dependencyCenter: DependencyContainer) {
        val argumentTypes = arrayOf<Any?>(dockerContext, cell, dependencyCenter)
        val patchProxyResult =
            PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25965)
        if (patchProxyResult.isSupported) {
            return
        }
        adFeedCell = cell
        this.dependencyCenter = dependencyCenter
        visibility = View.VISIBLE
        // The cell's button text is used only when it has 1 to 6 characters; otherwise the bind
        // fallback string is shown. Example: an empty or 9-character text gives the fallback, a
        // 4-character text is kept.
        text = AdCellHelper.getButtonText(cell)?.takeIf { it.isNotEmpty() && it.length <= 6 }
            ?: dockerContext.getText(R.string.ad_action_button_fallback_text)
    }

    /**
     * Only the cell is cleared; the stored dependency container and the current text stay as they
     * are.
     */
    fun clearCell() {
        adFeedCell = null
    }

    /**
     * Same 1 to 6 character rule as bindCell, but with the download fallback string and the view's
     * own context, so the idle label can differ from the bound label for the same cell.
     */
    override fun onIdle() {
        val argumentTypes = arrayOf<Any>()
        val patchProxyResult =
            PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25964)
        if (patchProxyResult.isSupported) {
            return
        }
        text = AdCellHelper.getButtonText(adFeedCell)?.takeIf { it.isNotEmpty() && it.length <= 6 }
            ?: context.getText(R.string.ad_action_button_download_fallback_text)

    }

    /**
     * While a download runs the label offers pausing; byte counts and names are not shown.
     */
    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        val argumentTypes = arrayOf<Any?>(totalBytes, currBytes, fileName, appName)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect,
            false, 25960
        )
        if (patchProxyResult.isSupported) {
            return
        }
        text = context.getText(R.string.ad_download_pause)
    }

    /**
     * A paused download offers resuming.
     */
    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        val argumentTypes = arrayOf<Any?>(totalBytes, currBytes, fileName, appName)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect,
            false, 25961
        )
        if (patchProxyResult.isSupported) {
            return
        }
        text = context.getText(R.string.ad_download_resume)
    }

    /**
     * A failed download offers restarting; progress so far is ignored.
     */
    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        val argumentTypes = arrayOf<Any?>(totalBytes, currBytes, fileName, appName)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect,
            false, 25963
        )
        if (patchProxyResult.isSupported) {
            return
        }
        text = context.getText(R.string.ad_download_click_restart)
    }

    /**
     * A finished download offers installing; this callback carries no current-bytes argument.
     */
    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        val argumentTypes = arrayOf<Any?>(totalBytes, fileName, appName)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect,
            false, 25958
        )
        if (patchProxyResult.isSupported) {
            return
        }
        text = context.getText(R.string.ad_download_install)
    }

    /**
     * Once installed the label offers opening the app.
     */
    override fun onInstalled(fileName: String?, appName: String?) {
        val argumentTypes = arrayOf<Any?>(fileName, appName)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect,
            false, 25959
        )
        if (patchProxyResult.isSupported) {
            return
        }
        text = context.getText(R.string.ad_download_open_app)
    }
}
