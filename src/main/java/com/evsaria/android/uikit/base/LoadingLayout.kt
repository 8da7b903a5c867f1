package com.evsaria.android.uikit.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.airbnb.lottie.LottieAnimationView

/**
 * A layout whose content ([getChildView]) gives way to a loading animation while a request runs.
 * setLoading(true, mode): mode -1 plays the custom Lottie resource ([setCustomResource], an asset name),
 * 1 (follow) and 2 (unfollow) the default spinner; setLoading(false, _) shows the content again.
 */
open class LoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isLoading: Boolean = false
        private set

    private var customResource: String = ""
    private var loadingView: View? = null

    /** The view hidden while loading; by default the first child. */
    open fun getChildView(): View? = if (childCount > 0) getChildAt(0) else null

    fun setCustomResource(resource: String?) {
        customResource = resource ?: ""
    }

    fun setLoading(loading: Boolean, mode: Int) {
        isLoading = loading
        loadingView?.let { removeView(it) }
        loadingView = null
        if (loading) {
            val view = if (mode == -1 && customResource.isNotEmpty() && hasAsset(customResource)) {
                LottieAnimationView(context).apply {
                    setAnimation(customResource)
                    repeatCount = -1
                    playAnimation()
                }
            } else {
                ProgressBar(context).apply { isIndeterminate = true }
            }
            val size = (20 * resources.displayMetrics.density).toInt()
            addView(view, LayoutParams(size, size, Gravity.CENTER))
            loadingView = view
            getChildView()?.visibility = View.INVISIBLE
        } else {
            getChildView()?.visibility = View.VISIBLE
        }
    }

    private fun hasAsset(name: String): Boolean {
        val dir = name.substringBeforeLast('/', "")
        return context.assets.list(dir)?.contains(name.substringAfterLast('/')) == true
    }
}
