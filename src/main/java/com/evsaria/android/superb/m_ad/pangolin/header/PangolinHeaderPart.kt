/*
 * Binds the header row of an ad feed cell: it shows or hides the right-aligned dislike view, user
 * info and digg area, wires the dislike dialog and may draw the ad source logo. Two inputs steer
 * almost every branch: the constructor flag onlyDislike, returned by shouldHideDislike, and
 * isAdReady, which asks the docker context for an AdReadyDependency. The same readiness check also
 * picks the layout in getLayoutId. Two AdSettings switches decide, in the ready case, whether the
 * label is hidden, the logo drawn and the right-aligned view shown.
 */
package com.evsaria.android.superb.m_ad.pangolin.header

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.common.utility.UIUtils
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency.AdCellCallback
import com.evsaria.android.superb.i_ad.interfaces.AdReadyDependency
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.AdCommentDiggHolder
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.docker.part.header.AdHeaderPart
import com.evsaria.android.superb.m_ad.docker.part.header.AdHeaderPart.AdHeaderHolder
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.dockerbase.misc.DockerContext

class PangolinHeaderPart(private val dockerContext: DockerContext, private val onlyDislike: Boolean): AdHeaderPart(dockerContext) {

    companion object {
        // Hotfix redirect; when a patch supports a call, the method returns early.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns onlyDislike as given; when true, bindHolder skips the user info, hides the digg stub
     * and keeps the right-aligned view visible at the end.
     */
    override fun shouldHideDislike(): Boolean {
        return onlyDislike
    }

    override fun bindHolder(holder: AdHeaderHolder, cell: AdFeedCell, cellViewController: AdCellCallback) {
        val argumentTypes = arrayOf<Any?>(holder, cell, cellViewController)
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25835)
        if (patchProxyResult.isSupported) {
            return
        }
        // The visibility set here is provisional: it is overwritten either by the early return
        // below or by the computed value further down.
        if (!shouldHideDislike()) {
            holder.alignRightLabels().visibility = View.VISIBLE
            holder.bindUserInfo(AdCellHelper.getUserInfo(cell), cell)
        } else {
            holder.alignRightLabels().visibility = View.GONE
            holder.diggStub?.visibility = View.GONE
            holder.diggStub?.background = (ColorDrawable(Color.TRANSPARENT))
        }

        // Without an ad model nothing else can be bound, so the method returns before the digg
        // holder, dislike click and logo are set up.
        val adModel = cell.adInfo?.adModel
        if (adModel == null) {
            holder.alignRightLabels().visibility = View.GONE
            return
        }

        // A new AdCommentDiggHolder is built over holder.diggContainer on every bind and is not
        // kept in a field.
        if (isAdReady() && !shouldHideDislike()) {
            holder.diggViewStub?.visibility = View.VISIBLE
            val diggHolder = AdCommentDiggHolder(dockerContext, holder.diggContainer)
            diggHolder.bindCell(cell)
        }

        if (isAdReady() && AdSettings.isCommentUiOptimizeLogo()) holder.setLabelVisible(false)

        val adBindHelper = cell.adInfo?.adModel?.getAdBindHelper()
        // Shown when any one of three holds: onlyDislike, not ready, or the button setting off.
        // Example: ready, onlyDislike false and the setting on give false, so the view is GONE.
        val visible = shouldHideDislike() || !isAdReady() || !AdSettings.isCommentUiOptimizeButton()
        holder.alignRightLabels().visibility = if(visible) View.VISIBLE else View.GONE

        // The lottie animation is reloaded and rewound to frame 0 on each bind, so a reused holder
        // starts from the first frame.
        holder.alignRightLabels().setAnimation("lottie/feedui_common_dislike_anim.json")
        holder.alignRightLabels().setProgress(0.0f)
        // If the ad model has no bind helper, the ?. call makes the click do nothing.
        holder.alignRightLabels().setOnClickListener(FreqLimitClickListener.create {
            adBindHelper?.showDislikeDialog(object : DislikeInteractionCallback {
                override fun onShow() {
                }

                // Only a chosen dislike reason reaches the cell controller, as
                // onVisibilityChanged(true); show, cancel and refuse do nothing.
                override fun onSelected(position: Int, value: String?) {
                    cellViewController.onVisibilityChanged(true)
                }

                override fun onCancel() {
                }

                override fun onRefuse() {

                }
            }, holder.alignRightLabels())
        })

        // When ready, the logo setting chooses between hiding the label above and drawing the logo
        // here.
        if (isAdReady() && !AdSettings.isCommentUiOptimizeLogo() && adModel.getPangolinAdLogo() != null) {
            var logo = BitmapDrawable(null, adModel.getPangolinAdLogo())
            // setCompoundDrawables draws with the drawable's own bounds, so the 34 by 12 dp size,
            // converted to whole pixels, is set first.
            logo.setBounds(0, 0, UIUtils.dip2Px(dockerContext, 34f).toInt(),
                    UIUtils.dip2Px(dockerContext, 12f).toInt())
            holder.diggStub?.setCompoundDrawables(logo, null, null, null)
            holder.diggStub?.text = null
            holder.diggStub?.background = null
        }
    }

    /**
     * False when no AdReadyDependency is registered; it is looked up anew on each call, several
     * times per bind.
     */
    private fun isAdReady(): Boolean {
        val argumentTypes = arrayOf<Any>()
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25837)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        val dependency = dockerContext.getDockerDependency(AdReadyDependency::class.java)
        return dependency != null && dependency.isReady
    }

    override fun getLayoutId(): Int {
        val argumentTypes = arrayOf<Any>()
        val patchProxyResult = PatchProxy.proxy(argumentTypes, this, changeQuickRedirect, false, 25836)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // The ready case uses the comment-cell header layout; otherwise the parent's layout is
        // kept.
        if (isAdReady()) return R.layout.ad_comment_cell_part_header
        return super.getLayoutId()
    }
}
