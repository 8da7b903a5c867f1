/*
 * Drives the footer at the end of the feed, which shows a loading spinner, a no-more text, a retry
 * container or nothing. Binding wires the retry tap to FeedResetListener and registers the holder
 * with FeedSelectionProvider. It then draws the state for the provider's selectedIndex, and later
 * onIndexChanged calls redraw it. onCardShow and onCardHide add and remove the holder as a docker
 * dependency. unbindScrollListener unregisters the selection listener and clears lastStatus so the
 * next bind draws again.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.api.FeedIndexListener
import com.evsaria.android.sp_module.sp_feed.api.FeedPositionProvider
import com.evsaria.android.sp_module.sp_feed.api.FeedResetListener
import com.evsaria.android.sp_module.sp_feed.api.FeedSelectionProvider
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.utils.ViewMarginUtils
import com.evsaria.superb.dockerbase.misc.DockerContext

class LoadMoreFooterHolder(view: View, dockerContext: DockerContext) : BaseFeedViewHolder(view, dockerContext), FeedIndexListener, CardVisibilityListener {

    /**
     * The looping loading animation is loaded once here and kept invisible until a state shows it.
     */
    init {
        view.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.setAnimation(
            "sp_uikit_anim_loading_dark.json"
        )
        view.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.loop(true)
        view.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.visibility = TextView.INVISIBLE
    }

    override fun bindItem(item: ViewItemData, position: Int) {
        if (PatchProxy.proxy(arrayOf(item, position), this, changeQuickRedirect, false, 21647).isSupported) {
            return
        }
        super.bindItem(item, position)
        
        // 设置重试点击事件
        itemView.findViewById<LinearLayout>(R.id.ll_network_error_container)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, onClickChangeQuickRedirect, false, 21646).isSupported) {
                    return
                }
                context.getDockerDependency(FeedResetListener::class.java)?.onReset()
            }
        })
        
        // Registering lets onIndexChanged receive later index changes until unbindScrollListener
        // removes the holder.
        context.getDockerDependency(FeedSelectionProvider::class.java)?.addSelectionListener(this)
        // Without a provider the index falls back to 0, which takes the else branch and hides all
        // three views, unless lastStatus is already 0.
        updateLoadState(context.getDockerDependency(FeedSelectionProvider::class.java)?.selectedIndex ?: 0)
    }

    override fun onIndexChanged(index: Int) {
        if (PatchProxy.proxy(arrayOf(index), this, changeQuickRedirect, false, 21651).isSupported) {
            return
        }
        updateLoadState(index)
    }

    override fun onCardShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21652).isSupported) {
            return
        }
        context.addDockerDependency(this)
    }

    override fun onCardHide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21648).isSupported) {
            return
        }
        context.removeDockerDependency(this)
    }

    /**
     * Index last drawn; null means nothing drawn yet, so the first updateLoadState always runs the
     * when block.
     */
    private var lastStatus: Int? = null

    private fun updateLoadState(index: Int) {
        if (PatchProxy.proxy(arrayOf(index), this, changeQuickRedirect, false, 21649).isSupported) {
            return
        }
        
        // The bottom margin is applied before the lastStatus check, so it is refreshed on every
        // call even when the state is unchanged.
        context.getDockerDependency(FeedPositionProvider::class.java)?.position?.let {
            ViewMarginUtils.setViewBottomMargin(itemView, it)
        }
        
        // Repeats are skipped so the animation is not restarted or cancelled again; for example,
        // two calls with 1 reach playAnimation only once.
        if (lastStatus == index) return
        
        // Every branch sets the visibility of all three views, so nothing from the previous state
        // stays shown; any index other than 3, 1 or 4 hides them all and stops the animation.
        when (index) {
            // Index 3 shows only the text, set to the no-more string, and stops the spinner.
            3 -> {
                itemView.findViewById<LinearLayout>(R.id.ll_network_error_container)!!.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.feedui_common_load_more_text)!!.visibility = TextView.VISIBLE
                itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.visibility = TextView.GONE
                itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.cancelAnimation()
                itemView.findViewById<TextView>(R.id.feedui_common_load_more_text)!!.text = itemView.context.getString(R.string.sp_tip_load_more_no_more)
            }
            // Index 1 shows only the spinner; playAnimation is called only if it is not already
            // running.
            1 -> {
                itemView.findViewById<TextView>(R.id.feedui_common_load_more_text)!!.visibility = TextView.GONE
                itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_network_error_container)!!.visibility = View.GONE
                if (!itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.isAnimating) {
                    itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.playAnimation()
                }
            }
            // Index 4 shows only the error container with the retry text, and stops the spinner.
            4 -> {
                itemView.findViewById<LinearLayout>(R.id.ll_network_error_container)!!.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.feedui_common_load_more_text)!!.visibility = TextView.GONE
                itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.visibility = TextView.GONE
                itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.cancelAnimation()
                itemView.findViewById<TextView>(R.id.tv_tip_retry_loadmore)!!.text = itemView.context.getString(R.string.sp_tip_retry_load_more)
            }
            else -> {
                itemView.findViewById<LinearLayout>(R.id.ll_network_error_container)!!.visibility = TextView.GONE
                itemView.findViewById<TextView>(R.id.feedui_common_load_more_text)!!.visibility = TextView.GONE
                itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.visibility = TextView.GONE
                itemView.findViewById<LottieAnimationView>(R.id.feedui_common_load_more_lottie_view)!!.cancelAnimation()
            }
        }
        // Stored after the views are updated, so a call that returns early through the patch proxy
        // leaves the old value.
        lastStatus = index
    }

    override fun unbindScrollListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21650).isSupported) {
            return
        }
        super.unbindScrollListener()
        // Clearing the stored index means the next bind redraws even if the index has not changed.
        lastStatus = null
        context.getDockerDependency(FeedSelectionProvider::class.java)?.removeSelectionListener(this)
    }

    /**
     * Patch hooks: one for the holder's methods and one for the retry click listener.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        
        @JvmField
        var onClickChangeQuickRedirect: ChangeQuickRedirect? = null
    }
}
