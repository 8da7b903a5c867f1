/*
 * Shows an ad's developer name, version label and permission and privacy links inside a parent
 * view. The layout is inflated once and its views are cached across rebinds. bindData fills the
 * cached views and moves the content into the given parent. When a version is shown, bindData also
 * queues a one-shot pre-draw pass that slides the version label to the end of the name. unbind
 * detaches the content and drops every cached reference, so the next bindData inflates the layout
 * again.
 */
package com.evsaria.android.superb.m_ad.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.view.AdPrivacyDialog
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ViewHelper

class AdFeedCellPart {

    /**
     * Set only on first inflation and cleared by unbind. While it is non-null, the two TextView
     * fields point into this view.
     */
    private var contentView: View? = null
    private var developerNameView: TextView? = null
    private var versionView: TextView? = null


    fun bindData(context: Context, parent: ViewGroup?, adFeedCell: AdFeedCell?) {
        if (parent == null || adFeedCell == null) {
            return
        }
        // A cell without an ad model clears any earlier content rather than leaving stale text
        // attached.
        if (adFeedCell.adInfo?.adModel == null) {
            unbind()
            return
        }
        // On rebind the cached view is reused. Inflating with attachToRoot false leaves attaching
        // to the re-parent step below.
        val item = contentView
            ?: LayoutInflater.from(context).inflate(R.layout.ad_feed_cell_data_image_content, parent, false).apply {
                contentView = this
                developerNameView = this.findViewById<TextView>(R.id.developer_name_tv)
                versionView = this.findViewById<TextView>(R.id.developer_version)
            }

        val versionName = AdCellHelper.getVersionName(adFeedCell)
        if (versionName.isEmpty()) {
            versionView?.visibility = View.GONE
        } else {
            versionView?.visibility = View.VISIBLE
            versionView?.text = String.format(context.getString(R.string.ad_feed_cell_part_header_version), versionName)
        }

        developerNameView?.text = AdCellHelper.getDeveloperName(adFeedCell)

        item.findViewById<View>(R.id.permission_tv)
            .setOnClickListener(object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    showPermissionDialog(context, adFeedCell)
                }
            })

        item.findViewById<View>(R.id.privacy_tv)
            .setOnClickListener(object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    showPrivacyDialog(context, adFeedCell)
                }
            })

        // After a rebind with a different container, the view may still sit in its old parent. It
        // must be removed first, because addView throws for a view that already has a parent.
        if (item.parent != parent) {
            (item.parent as? ViewGroup)?.removeView(item)
            parent.addView(item)
        }

        // The offset needs laid-out positions, so it runs just before the next draw. Each bind
        // with a visible version adds another listener.
        if (versionView?.visibility == View.VISIBLE) {
            developerNameView?.apply {
                viewTreeObserver?.addOnPreDrawListener(
                    AdVersionPreDrawListener(this, this@AdFeedCellPart))
            }
        }
    }

    fun unbind() {
        (contentView?.parent as? ViewGroup)?.removeView(contentView)
        contentView = null
        versionView = null
        developerNameView = null
    }

    // Moves the version label so that it starts right after the developer name.
    class AdVersionPreDrawListener(private val nameView: TextView, private val part: AdFeedCellPart) : ViewTreeObserver.OnPreDrawListener {

        /**
         * The listener removes itself first, so the shift runs once per registration. Example:
         * name left 16 and width 100, version left 16, gives translateX 16 + 100 - 16 = 100, which
         * places the version right after the name. The version view is read at draw time, so if
         * unbind ran first it is null and no translation is set.
         */
        override fun onPreDraw(): Boolean {
            nameView.viewTreeObserver?.removeOnPreDrawListener(this)

            val nameLocation = IntArray(2)
            (nameView.parent as? View)?.let {
                ViewHelper.getLocationInAncestorView(nameView, it, nameLocation)
            }

            val versionLocation = IntArray(2)
            val versionView = part.versionView
            (versionView?.parent as? View)?.let {
                ViewHelper.getLocationInAncestorView(versionView, it, versionLocation)
            }

            val marginStart = (nameView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0

            val translateX = nameLocation[0] + nameView.width - versionLocation[0]
            part.versionView?.translationX = translateX.toFloat()
            return true
        }
    }

    private fun showPermissionDialog(context: Context, adFeedCell: AdFeedCell) {
        // The cell was captured when the listener was set, so its ad model is checked again at
        // click time.
        val adModel = adFeedCell.adInfo?.adModel ?: return

        AdEventReporter.instance.logClickEvent(adModel, "feed_ad", "permission", "otherclick", null, false)
        AdPrivacyDialog.show(context, AdCellHelper.getPermissionUrl(adFeedCell), context.getString(R.string.ad_feed_cell_data_image_content_permission), adModel, "feed_ad", "permission")
    }

    private fun showPrivacyDialog(context: Context, adFeedCell: AdFeedCell) {
        val adModel = adFeedCell.adInfo?.adModel ?: return

        AdEventReporter.instance.logClickEvent(adModel, "feed_ad", "privacy", "otherclick", null, false)
        AdPrivacyDialog.show(context, AdCellHelper.getPolicyUrl(adFeedCell), context.getString(R.string.ad_feed_cell_data_image_content_privacy), adModel, "feed_ad", "privacy")
    }
}
