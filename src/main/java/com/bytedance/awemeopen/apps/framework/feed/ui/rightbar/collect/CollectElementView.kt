/*
 * Renders the feed's collect button as a Lottie star icon plus a formatted count. Clicks are only
 * forwarded to event.onCollectClick, and the icon changes only when the hub reports a collected
 * value. A true value plays the 0–40 collect segment and a false value plays the 40–64 uncollect
 * segment. If the view is hidden or animation is disabled, the icon jumps straight to that
 * segment's end frame instead. The State field records whether a segment is still in flight, so
 * the end listener can settle it and a later collect event can replay it.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.infra.base.anim.lottie.AnimListenerAdapter
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.util.FileUtils2

class CollectElementView(
    context: Context, event: CollectEvent, model: CollectEventHub
) : ElementRenderer<CollectEvent, CollectEventHub>(context, event, model) {


    /**
     * Frame bounds within the single JSON animation: collect plays 0 to 40 and uncollect plays 40
     * to 64. The single-frame ranges 40..40 and 64..64 give the settled collected and uncollected
     * looks.
     */
    companion object {
        private const val UN_COLLECT_ANIM_START_FRAME = 64
        private const val ANIM_DIVIDE_FRAME = 40
        private const val COLLECT_ANIM_END_FRAME = 40
    }

    override fun createView(parentView: ViewGroup): View {
        return LayoutInflater.from(parentView.context)
            .inflate(R.layout.aos_common_feed_layout_video_collect, parentView, false)
    }

    private val logTag = "CollectElementView"

    private lateinit var collectContainer: LinearLayout
    private lateinit var collectLottie: AoAnimationLottieView
    private lateinit var collectCount: TextView

    /**
     * Set from the hub's show-login value. When it is false, both play methods skip the animated
     * branch and pin the final frame.
     */
    private var animationEnabled = true
    /**
     * Starts as UnCollect. An AnimTo value means a segment was started but onAnimationEnd has not
     * yet moved the state to its settled value.
     */
    private var state = State.UnCollect

    enum class State {
        AnimToCollect,
        AnimToUnCollect,
        UnCollect,
        Collect
    }

    // 首先初始化基本的 view
    override fun onViewCreated() {

        collectContainer = rootView.findViewById(R.id.collect_view_layout)
        collectCount = rootView.findViewById(R.id.collect_count)

        // Must run before the observers below are registered. setCollected reads the lateinit
        // collectLottie, which throws UninitializedPropertyAccessException if an observer fires
        // first.
        initLottie()

        collectContainer.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(view: View?) {
                event.onCollectClick()
            }
        })

        model.observeCollectEvent(Observer {
            resumePendingAnimation()
        })

        model.observeCollected(Observer {
            setCollected(it)
        })

        model.observeCollectCount(Observer {
            // Shows the formatted count, falling back to the collect label string.
            CountFormatUtils.setDisplayCountOrDefault(
                collectCount, it, context.resources.getString(R.string.aos_feed_collect)
            )
        })

        model.observeShowLogin(Observer {
            animationEnabled = it
        })
    }

    // 需要 lottie 已初始化
    private fun setCollected(collected: Boolean) {
        collectLottie.run {
            if (collected) {
                playCollectAnimation()
            } else {
                playUncollectAnimation()
            }
        }
    }

    private fun initLottie() {
        collectLottie = rootView.findViewById(R.id.collect_image)

        collectLottie.setImageResource(R.drawable.aos_feed_collect_icon)
        collectLottie.setImagesAssetsFolder("aos_anim_collect_img_star")

        val animInputStream = context.assets.open("aos_anim_collect.json")
        val lottiesJsonAnim1 = FileUtils2.readStreamAsString(animInputStream)

        // Because autoPlay is false, nothing plays until a play method sets a frame range and
        // calls start.
        collectLottie.setAnimationConfigAndStartLoad(
            AoAnimConfig(
                resMode = AoAnimConfig.ResMode.JSON_STRING,
                resContent = lottiesJsonAnim1,
                autoPlay = false,
                listener = object : AnimListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Only an in-flight state is promoted, so AnimToCollect becomes Collect
                        // and AnimToUnCollect becomes UnCollect; a settled state is left as it is.
                        state = when (state) {
                            State.AnimToCollect -> {
                                State.Collect
                            }
                            State.AnimToUnCollect -> {
                                State.UnCollect
                            }
                            else -> {
                                state
                            }
                        }
                    }
                },
                onError = {
                    AoLog.error(logTag, it)
                })
        )
    }

    /**
     * Re-enters the play method matching an unfinished segment. If the Lottie is still running,
     * this cancels it; otherwise the segment restarts. For example, AnimToCollect on a shown,
     * enabled view replays frames 0 to 40.
     */
    private fun resumePendingAnimation() {
        if (state == State.AnimToCollect) {
            playCollectAnimation()
        } else if (state == State.AnimToUnCollect) {
            playUncollectAnimation()
        }
    }

    private fun playCollectAnimation() {
        // 不管怎样都设置一个初始化的按钮。
        collectLottie.setImageResource(R.drawable.aos_feed_collected_icon)

        // lottie 动画只有在显示的时候有效
        val animEnabled = collectLottie.isShown() && animationEnabled
        // This branch only cancels the animation and leaves state unchanged, so state keeps its
        // AnimTo value.
        if (collectLottie.isRunning()) {
            // 如果正在运行，那么等价点击一次停止
            collectLottie.cancelAnimation()
        } else if (animEnabled) {
            collectLottie.setFrameRange(0, COLLECT_ANIM_END_FRAME)
            state = State.AnimToCollect
            collectLottie.start()
        } else {
            // When hidden or disabled, the range is pinned to the single frame 40 and state is
            // marked Collect at once, with no wait for the listener.
            collectLottie.setFrameRange(ANIM_DIVIDE_FRAME, COLLECT_ANIM_END_FRAME)
            state = State.Collect
            collectLottie.setImageResource(R.drawable.aos_feed_collected_icon)
        }
    }

    private fun playUncollectAnimation() {
        collectLottie.setImageResource(R.drawable.aos_feed_collect_icon)

        val animEnabled = collectLottie.isShown() && animationEnabled
        if (collectLottie.isRunning()) {
            // 如果正在运行，那么等价点击一次停止
            collectLottie.cancelAnimation()

        } else if (animEnabled) {
            // Plays from the collected end frame 40 up to 64; onAnimationEnd then turns
            // AnimToUnCollect into UnCollect.
            collectLottie.setFrameRange(ANIM_DIVIDE_FRAME, UN_COLLECT_ANIM_START_FRAME)
            state = State.AnimToUnCollect
            collectLottie.start()
        } else {
            // Pins the single frame 64 and marks UnCollect immediately.
            collectLottie.setFrameRange(UN_COLLECT_ANIM_START_FRAME, UN_COLLECT_ANIM_START_FRAME)
            state = State.UnCollect
            collectLottie.setImageResource(R.drawable.aos_feed_collect_icon)
        }
    }
}
