/*
 * A screenshot preview overlay that animates in once its image is set and animates out together
 * with the share panel below it. Each setPreviewImage variant loads the image, hides the view and
 * posts reveal 100 ms later. reveal runs showWithAnimation, which scales and fades the preview in
 * and then drops the icon in through IconShowTask. setBottomHeight must be called with the panel
 * before dismissWithAnimation. The dismiss animation reaches dismissAnimationListener only through
 * the panel's own animation, and isDismissAnimation records whether the latest animation was the
 * dismissal.
 */
package com.evsaria.android.m_sharecontroller.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bytedance.common.utility.DeviceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.common.util.UriUtil
import com.evsaria.android.legal.GreyModeManager
import com.evsaria.android.module.m_sharecontroller.R

class SharePreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Kept static so that the posted lambdas can call it. It passes through the proxy guard
         * and then runs the private showWithAnimation.
         */
        @JvmStatic
        fun reveal(preview: SharePreview) {
            if (PatchProxy.proxy(arrayOf(preview), null, changeQuickRedirect, true, 17501).isSupported) {
                return
            }
            preview.showWithAnimation()
        }
    }

    /**
     * This is called only when the panel's dismiss animation ends. If sharePanelLayout is still
     * null, that animation never starts and the listener is never called.
     */
    var dismissAnimationListener: DismissAnimationListener? = null
    /**
     * Set to true when dismissWithAnimation starts and back to false by the next
     * showWithAnimation.
     */
    var isDismissAnimation: Boolean = false
    /**
     * Stays null until setBottomHeight stores the panel. dismissWithAnimation needs it to animate
     * the panel and report the end.
     */
    var sharePanelLayout: View? = null

    init {
        LayoutInflater.from(context).inflate(
                R.layout.share_screenshot_preview_layout,
                this,
                true
        )
        GreyModeManager.applyGreyToView(this)
    }

    fun setBottomHeight(sharePanelLayout: View) {
        if (PatchProxy.proxy(arrayOf(sharePanelLayout), this, changeQuickRedirect, false, 17503).isSupported) {
            return
        }
        this.sharePanelLayout = sharePanelLayout
        val preBottomLayout = findViewById<View>(R.id.share_preview_bottom_layout)
        // Posted instead of run now, because the panel's height is 0 until it has been laid out.
        sharePanelLayout.post(BottomHeightTask(preBottomLayout, sharePanelLayout))
        // The Y offset goes from 1 (a full panel height below) to 0, so the panel slides up into
        // place over 100 ms.
        val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = 100
        sharePanelLayout.startAnimation(animation)
    }

    fun setPreviewImage(imagePath: String) {
        if (PatchProxy.proxy(arrayOf(imagePath), this, changeQuickRedirect, false, 17498).isSupported) {
            return
        }
        val imagePreview = findViewById<ImageView>(R.id.share_preview_image)
        imagePreview.setImageURI(UriUtil.parseUriOrNull("file://$imagePath"))
        // The view stays hidden until reveal runs 100 ms later, so the image never shows before
        // its entry animation starts.
        visibility = View.INVISIBLE
        imagePreview.postDelayed({ reveal(this) }, 100L)
    }

    fun setPreviewImage(imageData: Bitmap) {
        if (PatchProxy.proxy(arrayOf(imageData), this, changeQuickRedirect, false, 17505).isSupported) {
            return
        }
        val imagePreview = findViewById<ImageView>(R.id.share_preview_image)
        imagePreview.setImageBitmap(imageData)
        visibility = View.INVISIBLE
        imagePreview.postDelayed({ reveal(this) }, 100L)
    }

    fun setSplitPreviewImage(imageData: Bitmap) {
        if (PatchProxy.proxy(arrayOf(imageData), this, changeQuickRedirect, false, 17504).isSupported) {
            return
        }
        // Each slice is at most one screen height in pixels.
        val heightPerImage = DeviceUtils.getScreenHeight(context)
        val imageList = arrayListOf<ImageView>()

        var top = 0
        var heightLeft = imageData.height
        val imagePreview = findViewById<ImageView>(R.id.share_preview_image)

        // A bitmap shorter than the screen goes into the single image view unsliced. This branch
        // does not hide the view before the reveal.
        if (imageData.height < heightPerImage) {
            imagePreview.setImageBitmap(imageData)
            imagePreview.postDelayed({ reveal(this) }, 100L)
            return
        } else {
            // Cut the long bitmap into slices of at most one screen height
            do {
                // For example, a 2500px-tall bitmap on a 1000px screen gives slices of 1000, 1000
                // and 500 starting at tops 0, 1000 and 2000.
                val cutHeight: Int = if (heightLeft > heightPerImage) heightPerImage else heightLeft

                val cutImage = Bitmap.createBitmap(imageData, 0, top, imageData.width, cutHeight)
                val view = ImageView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_XY
                    setImageBitmap(cutImage)
                }
                imageList.add(view)

                // This adds the same amount as cutHeight, since both are the smaller of heightLeft
                // and heightPerImage.
                top += if (heightLeft < heightPerImage) heightLeft else heightPerImage
                heightLeft -= cutHeight
            } while (heightLeft > 0)
        }

        // The do-while adds at least one slice before this check is reached.
        if (imageList.size > 0) {
            val imageContainer = findViewById<LinearLayout>(R.id.share_preview_image_container)
            // Old slices are removed so that a repeat call replaces the container's content
            // instead of adding to it.
            imageContainer.removeAllViews()
            for (image in imageList) {
                imageContainer.addView(image)
            }
            imageContainer.postDelayed({ reveal(this) }, 100L)
        }
    }

    private fun showWithAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,
                        false, 17500).isSupported) {
            return
        }
        visibility = View.VISIBLE
        // The preview shrinks from 1.2 times to normal size around its center while it fades in,
        // both over 300 ms.
        val scaleAni = ScaleAnimation(
                1.2f, 1.0f, 1.2f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        val alphaAni = AlphaAnimation(
                0.0f, 1.0f
        )
        AnimationSet(true).apply {
            addAnimation(scaleAni)
            addAnimation(alphaAni)
            duration = 300
            // Inside apply, this is the AnimationSet, so startAnimation resolves to the preview
            // view's own method and the set animates the whole preview.
            startAnimation(this)
        }

        val previewIcon = findViewById<ImageView>(R.id.share_preview_icon)
        previewIcon.visibility = View.INVISIBLE
        // The icon starts one of its own heights above its place and slides down over 300 ms,
        // fading in over the first 100 ms.
        val upAni = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 300
        }
        val iconAlphaAni = AlphaAnimation(
                0.0f, 1.0f
        ).apply {
            duration = 100
        }
        val iconAni = AnimationSet(true).apply {
            addAnimation(upAni)
            addAnimation(iconAlphaAni)
        }
        // The 200 ms delay lets the preview's entry get under way before the icon appears.
        previewIcon.postDelayed(IconShowTask(previewIcon, iconAni), 200L)

        isDismissAnimation = false
    }

    fun dismissWithAnimation() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,
                        false, 17506).isSupported) {
            return
        }
        isDismissAnimation = true

        // The preview moves down by a fifth of its height while it fades out over 200 ms.
        val scaleTranslateAni = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.2f
        )
        val alphaAni = AlphaAnimation(
                1.0f, 0.0f
        )
        AnimationSet(true).apply {
            addAnimation(scaleTranslateAni)
            addAnimation(alphaAni)
            duration = 200
            startAnimation(this)
        }
        // The panel moves down by its full height, so it slides out of view as the preview fades.
        val bottomTranslateAni = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        )
        AnimationSet(true).apply {
            addAnimation(bottomTranslateAni)
            // The same alpha animation is added to both sets, so the preview and the panel fade
            // together.
            addAnimation(alphaAni)
            duration = 200
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                // This is the only place the dismiss listener is notified, so callers can tear
                // down the preview only after the panel has finished leaving.
                override fun onAnimationEnd(animation: Animation?) {
                    dismissAnimationListener?.onAnimationEnd()
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            sharePanelLayout?.startAnimation(this)
        }
    }

    /**
     * Implemented by callers that need to know when the dismiss animation has finished.
     */
    interface DismissAnimationListener {
        fun onAnimationEnd()
    }
}
