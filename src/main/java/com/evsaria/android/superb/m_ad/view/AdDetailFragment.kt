/*
 * createArguments saves the ad model in AdModelCache and writes only its id, plus the config's
 * tag, refer, scene and mute flag, into a Bundle. onViewCreated later looks the model up by that
 * id and nests an AdBrowserFragment built from it into the fragment's own root view. The cache is
 * the state shared between the two steps, so the model must still be in it when the view is
 * created, or the page stays empty.
 */
package com.evsaria.android.superb.m_ad.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.uikit.base.AbsFragment
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.util.AdModelCache

/**
 * The ad detail page (IAdService.getAdDetailFragment): the ad's landing page, in an
 * AdBrowserFragment of its own container, for the ad of the jump config it was made with.
 */
class AdDetailFragment : AbsFragment() {

    private var containerView: FrameLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply {
            id = View.generateViewId()
            containerView = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On restore the child fragment manager brings back the browser by itself, and adding
        // another would stack a second one.
        if (savedInstanceState != null) {
            return
        }
        val args = arguments ?: return
        // A model missing from the cache leaves the container empty.
        val adModel = AdModelCache.get(args.getLong(KEY_AD_ID)) ?: return
        val eventTag = args.getString(KEY_EVENT_TAG) ?: "feed_ad"
        val browser = AdBrowserFragment().apply {
            arguments = AdBrowserFragment.createArgsFromAdModel(adModel, eventTag, view.id)
        }
        childFragmentManager.beginTransaction().replace(view.id, browser).commitAllowingStateLoss()
    }

    companion object {
        const val KEY_AD_ID = "ad_detail_ad_id"
        const val KEY_EVENT_TAG = "ad_detail_event_tag"
        const val KEY_REFER = "ad_detail_refer"
        const val KEY_SCENE = "ad_detail_scene"
        const val KEY_MUTE_VIDEO = "ad_detail_mute_video"

        /** The page's arguments; the ad's model is kept in AdModelCache for the page to find. */
        @JvmStatic
        fun createArguments(config: JumpConfig): Bundle {
            val adModel = config.feedCell.adInfo?.adModel
            adModel?.let { AdModelCache.save(it) }
            return Bundle().apply {
                // A config without an ad model writes 0 here.
                putLong(KEY_AD_ID, adModel?.id ?: 0L)
                putString(KEY_EVENT_TAG, config.eventTag)
                putString(KEY_REFER, config.refer)
                putInt(KEY_SCENE, config.scene)
                putBoolean(KEY_MUTE_VIDEO, config.goDetailMuteVideo)
            }
        }
    }
}
