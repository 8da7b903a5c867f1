package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar

import android.animation.Animator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.ring.LiveHeadView
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.anim.lottie.AnimListenerAdapter
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2
import com.bytedance.awemeopen.infra.util.ActivityUtils
import com.bytedance.awemeopen.infra.util.DisplayUtils
import com.bytedance.awemeopen.infra.util.FileUtils2
import com.bytedance.awemeopen.writtenlayout.WrittenLayoutBase
import kotlin.math.roundToInt

// Converts a dp value to pixels using the system display metrics.
private fun Number.dp2px(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

/**
 * Renders the avatar, the live ring and the follow badge for one feed item, and forwards their
 * clicks and state changes to event.
 */
class AvatarFollowElement(
    context: Context,
    event: AvatarElement2,
    model: AvatarModel
) : ElementRenderer<AvatarElement2, AvatarModel>(
    context,
    event,
    model
) {

    private lateinit var avatarImageView: AoImageView
    private lateinit var feedItemUserFollow: AoAnimationLottieView
    private lateinit var liveHead: LiveHeadView
    private lateinit var followItemLayout: FrameLayout
    private val followAnimFileName = "aos_anim_follow_add_v2.json"

    override fun createView(parentView: ViewGroup): View {
        // Building the layout assigns every lateinit view field, so onViewCreated must run after
        // this or those fields throw on access.
        return AvatarLayout(context).view
    }

    override fun onViewCreated() {
        // 4dp of padding on each side of the 56dp live ring leaves 48dp of content, the same size
        // as the plain avatar.
        val avatarIconWidth = DisplayUtils.dpToPx(context, 4f)
        liveHead.setPadding(avatarIconWidth, avatarIconWidth, avatarIconWidth, avatarIconWidth)
        // The asset is opened right away; if it is missing, open throws and the rest of the view
        // setup is skipped.
        loadFollowAnimation()

        avatarImageView.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(v: View) {
                event.notifyStopped()
            }
        })

        liveHead.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(v: View) {
                event.notifyEnd()
            }
        })

        followItemLayout.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(v: View) {
                event.notifyStarted()
            }
        })

        // Avatar's top on screen, capped at 378dp; half the screen height while it is not laid out yet
        event.avatarTopY = {
            val location = IntArray(2)
            avatarImageView.getLocationOnScreen(location)
            var guardHeight = location[1]
            if (guardHeight <= 0) {
                // A y of zero or less means the view is not attached or not laid out yet.
                guardHeight = (ScreenUtils2.getScreenHeight(context) * 0.5).toInt()
            } else if (guardHeight > 378.dp2px().roundToInt()) {
                // For example, at density 3.0 the cap is 378 × 3 = 1134px.
                guardHeight = 378.dp2px().roundToInt()
            }
            guardHeight
        }

        model.observeNames(Observer { nameList ->
            avatarImageView.loadImage(ImageRequest2(nameList).apply {
                setPlaceholder(R.drawable.aos_ic_img_signin_defaultavatar)
                setCircle(true)
                applyDefaults()
                setBorderWidth(2.dp2px().roundToInt())
                setBorderColor(context.resources.getColor(R.color.aos_white))
                setConfig(Bitmap.Config.ARGB_8888)
            })
            liveHead.avatarUrls = nameList
        })

        model.observeFollowStatus(Observer { status ->
            when (status) {
                // Every status except UNFOLLOWED hides the badge, including the else branch below.
                AvatarModel.FollowStatus.UNSHOWFOLLOW,AvatarModel.FollowStatus.MYSELF -> {
                    ViewVisibilityUtils.hide(followItemLayout)
                }
                AvatarModel.FollowStatus.UNFOLLOWED -> {
                    ViewVisibilityUtils.show(followItemLayout)
                    ViewVisibilityUtils.show(feedItemUserFollow)
                    feedItemUserFollow.setImageResource(R.drawable.aos_common_feed_ic_avatar_follow)
                    event.notifyRefresh()
                }

                else -> {
                    ViewVisibilityUtils.hide(followItemLayout)
                }
            }
        })

        model.observeRefresh(Observer {
                playFollowAnimation()
        })

        model.observeAvatarData(Observer {
            // Only one of the plain avatar and the live ring is visible at a time.
            if (it.isLive()) {
                avatarImageView.visibility=View.GONE
                liveHead.visibility=View.VISIBLE
            }else{
                avatarImageView.visibility=View.VISIBLE
                liveHead.visibility=View.GONE
            }
        })
    }


    inner class AvatarLayout(context: Context) : WrittenLayoutBase(context) {

        override fun createView(): View = buildLayout()

        protected fun buildLayout(): FrameLayout {
            // 64dp fits the live ring, which needs a 4dp top margin plus its 56dp height, 60dp in
            // all.
            val rootParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 64.dp2px().roundToInt())
            rootParams.setMargins(0, 0, 0, 5.dp2px().roundToInt())
            val layout = createFrameLayout(null, rootParams) {
                avatarImageView = add(AoImageView(context), wrapLparams {
                    dpHeight(48f); dpWidth(48f)
                })
                liveHead = add(LiveHeadView(context), wrapLparams {
                    dpHeight(56f); dpWidth(56f); topMargin = 4.dp2px().roundToInt()
                })
                followItemLayout = createFrameLayout(null, ViewGroup.LayoutParams(30.dp2px().roundToInt(), 30.dp2px().roundToInt())) {
                    feedItemUserFollow = add(AoAnimationLottieView(context), wrapLparams {
                        dpHeight(22f); dpWidth(22f); gravity = Gravity.CENTER
                    })
                }
                add(followItemLayout, wrapLparams {
                    dpHeight(30f); dpWidth(30f); gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                })
                // Lets children draw beyond this layout's bounds.
                clipChildren = false
            }
            layout.id = R.id.avatar_view_layout
            return layout
        }

    }

    private fun loadFollowAnimation() {
        val assets = context.assets.open(followAnimFileName)
        val json = FileUtils2.readStreamAsString(assets)
        feedItemUserFollow.setAnimationConfigAndStartLoad(
            AoAnimConfig(
                AoAnimConfig.ResMode.JSON_STRING,
                json,
                loop = false,
                lifecycleListener = object : AnimListenerAdapter() {
                    // loop is false, so this fires once per playback and notifies the event when
                    // the animation finishes.
                    override fun onAnimationEnd(animation: Animator) {
                        event.notifyDestroy()
                    }
                }) {
                Log.d("LottiesTestActivity", "onError" + ActivityUtils.toStackTraceString(it))
            })
    }



    private fun playFollowAnimation() {
        // Each observed refresh replays frames 0 through 91 from the start.
        feedItemUserFollow.setFrameRange(0, 91)
        feedItemUserFollow.start()
    }

}
