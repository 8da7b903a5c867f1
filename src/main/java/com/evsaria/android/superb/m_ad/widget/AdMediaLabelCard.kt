package com.evsaria.android.superb.m_ad.widget

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The ad label card laid over a feed ad's media (images or video cover). show() puts the card on
 * a container (at its bottom end; covering the whole media when asked), dismiss() takes it off
 * again. setCard/setCardSize let the image part keep it hidden and size it to the media once the
 * images are laid out.
 */
class AdMediaLabelCard {

    private var card: TextView? = null

    /** Takes the card off whatever container holds it. */
    fun dismiss() {
        card?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun show(dockerContext: DockerContext, container: View, cell: AdFeedCell?) {
        show(dockerContext, container, cell, false)
    }

    /**
     * Shows the card on container (a ViewGroup; other views get none). With fullCover the card
     * spans the media, else it wraps the label at the bottom end.
     */
    fun show(dockerContext: DockerContext, container: View, cell: AdFeedCell?, fullCover: Boolean) {
        dismiss()
        val parent = container as? ViewGroup ?: return
        if (cell?.adInfo?.adModel == null) {
            return
        }
        val label = card ?: TextView(parent.context).also { card = it }
        label.text = dockerContext.getText(R.string.ad_label)
        label.setTextColor(Color.WHITE)
        label.setBackgroundColor(0x66000000)
        label.gravity = Gravity.END or Gravity.BOTTOM
        label.visibility = View.VISIBLE
        val size = if (fullCover) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        parent.addView(label, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.BOTTOM))
    }

    fun setCard(visibility: Int) {
        card?.visibility = visibility
    }

    fun setCardSize(width: Int, height: Int) {
        val label = card ?: return
        val params = label.layoutParams ?: return
        params.width = width
        params.height = height
        label.layoutParams = params
    }
}
