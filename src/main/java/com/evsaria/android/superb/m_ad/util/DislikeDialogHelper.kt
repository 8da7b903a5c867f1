/*
 * Shows a dislike option panel as an OptionFragment and reports to an optional
 * DislikeInteractionCallback. showDislikeAt positions the panel at an anchor view and showDislike
 * uses the default placement. Both build options from DislikeOptionManager, add the fragment under
 * the dislike_fragment tag and then call onShow, or call onCancel instead when the activity or the
 * anchor is missing. A valid selection reaches the callback as onSelected with the option name.
 */
package com.evsaria.android.superb.m_ad.util

import android.app.Activity
import android.view.View
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.superb.m_feedui_common.widget.OptionFragment

object DislikeDialogHelper {

    fun showDislikeAt(activity: Activity?, view: View?, callback: DislikeInteractionCallback?) {
        if (activity == null || view == null) {
            callback?.onCancel()
            return
        }
        val optionManager = DislikeOptionManager.createOptions()
        val location = IntArray(2)
        // location[1] is the anchor's top y on screen; measuredHeight is 0 if the view has not
        // been measured yet.
        view.getLocationOnScreen(location)
        // Positions the option panel at the anchor view's vertical position on screen
        val dislikeFragment = OptionFragment.newPositionedInstance(
            options = optionManager.buildDefaultOptions(),
            yOffset = location[1],
            height = view.measuredHeight,
            listener = AnchorDislikeListener(optionManager, callback)
        )
        activity.fragmentManager.beginTransaction()
            .add(dislikeFragment, "dislike_fragment").commitAllowingStateLoss()
        // onShow fires right after the commit is scheduled, before the fragment is necessarily
        // attached.
        callback?.onShow()
    }

    fun showDislike(activity: Activity?, callback: DislikeInteractionCallback?) {
        if (activity == null) {
            callback?.onCancel()
            return
        }
        val optionManager = DislikeOptionManager.createOptions()
        val dislikeFragment = OptionFragment.newInstance(optionManager.buildDefaultOptions(), DislikeSelectListener(optionManager, callback))
        activity.fragmentManager.beginTransaction()
            .add(dislikeFragment, "dislike_fragment").commitAllowingStateLoss()
        callback?.onShow()
    }

    private class DislikeSelectListener(private val optionManager: DislikeOptionManager,
                                        private val callback: DislikeInteractionCallback?) : OptionFragment.OnOptionSelectListener {

        override fun onOptionSelect(select: Boolean, currentIdx: Int, tab: Int) {
            // Only selections with an index the manager accepts are reported; the first argument
            // is always 0, and the name is null if getOption returns null.
            if (select && optionManager.isValidIndex(currentIdx)) {
                callback?.run {
                    val option = optionManager.getOption(currentIdx)
                    this.onSelected(0, option?.name)
                }
            }
        }

    }

    private class AnchorDislikeListener(private val optionManager: DislikeOptionManager,
                                        private val callback: DislikeInteractionCallback?) : OptionFragment.OnOptionSelectListener {

        /**
         * This has the same handling as DislikeSelectListener and is attached to the panel
         * positioned at the anchor.
         */
        override fun onOptionSelect(select: Boolean, currentIdx: Int, tab: Int) {
            if (select && optionManager.isValidIndex(currentIdx)) {
                callback?.run {
                    val option = optionManager.getOption(currentIdx)
                    this.onSelected(0, option?.name)
                }
            }
        }

    }

}
