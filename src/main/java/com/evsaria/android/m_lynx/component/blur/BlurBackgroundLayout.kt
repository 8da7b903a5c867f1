/*
 * A FrameLayout that inflates its own layout and draws an image blurred by BlurImageBgLoader,
 * fetched from a URL, into one inner ViewGroup. setUrl depends on the inflation done in init,
 * because it passes that inner group to the loader.
 */
package com.evsaria.android.m_lynx.component.blur

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_lynx.R
import com.evsaria.android.uikit.image.BlurImageBgLoader

/**
 * 模糊蒙版
 *
 */
class BlurBackgroundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var url: String? = null
    private val imageLoader = BlurImageBgLoader()
    private var backgroundView: ViewGroup? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.lynx_blur_backgroud, this, true)
        // If the layout has no view with this id, backgroundView stays null and setUrl only
        // records the string.
        backgroundView = findViewById(R.id.lynx_blur_backgroud)
    }

    fun setUrl(url: String) {
        // When the patch proxy reports the call as supported, the method returns at once: the
        // field and the background stay as they were.
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 15133).isSupported) {
            return
        }
            this.url = url
            backgroundView?.let {
                imageLoader.loadBlurBackground(url, context, it)
            }
    }
}
