/*
 * Fills a share-dialog ad container with the first banner from the repository that has an image,
 * and logs show and click events for it. setCallback resets the flags, picks the banner and
 * inflates and sizes the item view. It then starts a Fresco load whose listener marks the image as
 * loaded and binds the click handler. show and hide toggle the resumed flag, and banner_show is
 * posted only when both resumed and imageLoaded hold, by whichever of show or image load happens
 * last. All state lives in singleton fields, so each setCallback replaces the previous banner's
 * state.
 */
package com.evsaria.android.superb.m_ad.util

import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.router.SmartRouter
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.banner.BannerRepository
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.mi.feed.repo.bean.cell.Banner
import com.evsaria.android.superb.i_ad.interfaces.AdContainerHost
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.uikit.image.DraweeControllerBuilderWithoutImageRequest
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener

object ShareBannerController : AdContainerHost {

    private var resumed = false
    private var imageLoaded = false
    private var bannerState: BannerState? = null

    override fun setCallback(containerController: AdContainerHost.AdContainerCallback) {
        resumed = false
        imageLoaded = false
        val state = BannerState()
        bannerState = state
        val container = containerController.getContainer()
        container.removeAllViews()
        val bannerData = BannerRepository.getBanner(6)
        val bannerList = bannerData?.bannerData
        // Picks the first banner with a non-null image. If none has one, i stays -1, getOrNull(-1)
        // returns null and the container is hidden.
        val banner = if (bannerData != null && bannerList != null) {
            var i = -1
            for (index in bannerList.indices) {
                val banner = bannerList[index]
                if (banner.image != null) {
                    i = index
                    break
                }
            }
            // The order logged is the index in the full list, so if the first two banners lack
            // images, the order is 2.
            state.order = i
            bannerList.getOrNull(i)
        } else {
            null
        }

        val image = banner?.image
        if (banner != null && image != null) {
            state.bannerId = banner.id
            container.visibility = View.VISIBLE
            val itemView =
                LayoutInflater.from(container.context).inflate(
                    R.layout.ad_share_dialog_banner_layout,
                    container,
                    false
                ) as FrameLayout
            // The placeholder height of 0 is always replaced by the computed height below.
            val layoutParams = itemView.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            )
            // Scales the image's aspect ratio to the screen width: a 750x200 image on a 1080 px
            // wide screen gives 1080/750*200 = 288 px. The code falls back to 60dp when either
            // image dimension is not positive.
            val bannerHeight = if (image.width > 0 && image.height > 0) {
                container.resources.displayMetrics.widthPixels * 1f / image.width * image.height
            } else {
                UIUtils.dip2Px(container.context, 60f)
            }
            layoutParams.height = bannerHeight.toInt()
            itemView.layoutParams = layoutParams
            container.addView(itemView)

            val label = itemView.findViewById<TextView>(R.id.common_banner_label)!!
            // The corner label is shown only when the corner mark text is non-empty.
            if (banner.cornerMark?.text.isNullOrEmpty()) {
                label.visibility = View.GONE
            } else {
                label.visibility = View.VISIBLE
                label.text = banner.cornerMark?.text
            }

            val imageView = itemView.findViewById<SimpleDraweeView>(R.id.share_dialog_ad_banner)
            FrescoHelper.load(
                imageView,
                image,
                null,
                DraweeControllerBuilderWithoutImageRequest.newBuilder()
                    .setControllerListener(BannerImageListener(imageView, container, banner)),
                true
            )

            // The container reports readiness through the callback when it gets a touch-down.
            container.setOnTouchListener(BannerTouchListener(containerController))
        } else {
            container.visibility = View.GONE
        }
    }

    override fun show() {
        resumed = true
        // Posts the show event at once if the image has already loaded; otherwise onFinalImageSet
        // posts it later.
        reportShow()
    }

    override fun hide() {
        resumed = false
    }

    private fun reportShow() {
        // Both flags are required, so the event is posted each time either show() or a final image
        // set happens while the other condition holds.
        if (resumed && imageLoaded) {
            bannerState?.let {
                AppLogEvent.Builder.obtain("banner_show")
                    .setPage("share")
                    .setExtra("banner_order", it.order)
                    .setExtra("banner_id", it.bannerId)
                    .postEvent()
            }
        }
    }

    private fun reportClick() {
        bannerState?.let {
            AppLogEvent.Builder.obtain("banner_click")
                .setPage("share")
                .setExtra("banner_order", it.order)
                .setExtra("banner_id", it.bannerId)
                .postEvent()
        }
    }

    /**
     * Defaults of order -1 and id 0 remain when no banner with an image was found.
     */
    private class BannerState {
        var order = -1
        var bannerId : Long = 0
    }

    private class BannerImageListener(
        private val view: SimpleDraweeView,
        private val group: ViewGroup,
        private val banner: Banner
    ) : BaseControllerListener<Any>() {

        /**
         * Makes sure the click listener is attached only once, even if the final image is set
         * again. reportShow still runs on every set.
         */
        private var listenerBound = false

        override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
            // These write the enclosing singleton's fields, because this nested class lives inside
            // the object.
            imageLoaded = true
            reportShow()
            if (listenerBound) return
            listenerBound = true
            view.setOnClickListener(object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    SmartRouter.buildRoute(group.context, banner.schema).open()
                    reportClick()
                }
            })
        }

        override fun onRelease(id: String?) {
            // Clearing the flag on release means a later show() logs nothing until an image is set
            // again.
            imageLoaded = false
        }
    }

    private class BannerTouchListener(private val containerCallback: AdContainerHost.AdContainerCallback) : View.OnTouchListener {

        /**
         * Returning true claims the gesture whenever this listener receives ACTION_DOWN, so later
         * events of that gesture also come here.
         */
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                containerCallback.onReady()
            }
            return true
        }
    }
}
