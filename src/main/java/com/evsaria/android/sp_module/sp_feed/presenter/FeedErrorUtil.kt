/*
 * Shows, restyles and hides one empty-or-error overlay inside whatever container the caller
 * passes. updateEmptyView builds the overlay lazily on the first call that asks to show it and
 * caches its text, image and button views. On each call it moves the overlay out of any other
 * parent and sets its colours. It then fills the overlay either for a load error, which retries on
 * tap through retryListener, or for no data, with an optional button wired to emptyListener.
 * release detaches it and drops the cached views, so the next show rebuilds it.
 */
package com.evsaria.android.sp_module.sp_feed.presenter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.utils.DebouncedClickListener
import com.evsaria.android.sp_module.utils.ViewMarginUtils

/**
 * Feed错误提示帮助类
 *
 * 主要负责错误视图的处理。
 *
 */

class FeedErrorUtil() {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val TAG: String = FeedErrorUtil::class.java.simpleName
    }

    private var emptyView: View? = null
    private var emptyLayoutParams: ViewGroup.LayoutParams? = null
    private var emptyText: TextView? = null
    private var emptyImage: ImageView? = null
    private var emptyButton: TextView? = null
    private var errorText: SpannableString? = null
    private var isTranslucent = false
    /**
     * A value of zero or below selects the default no-data text; it is read on every show call, so
     * it can be set at any time before one.
     */
    private var emptyTextResId: Int = -1
    /**
     * A value of zero or below hides the action button in the no-data state.
     */
    private var emptyButtonResId: Int = -1

    fun updateEmptyView(container: ViewGroup?, isNeedShow: Boolean, hasNoData: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(container, (if (isNeedShow) 1 else 0).toByte(), (if (hasNoData) 1 else 0).toByte()), this, changeQuickRedirect, false, 21228).isSupported) {
            return
        }
        if (container == null) {
            return
        }
        // When nothing has been built yet, a hide request needs no work, so the overlay is created
        // only when it must be shown.
        if (emptyView == null) {
            if (!isNeedShow) {
                return
            }
            val context = container.context
            val emptyView = FrameLayout(context)
            val emptyContainer = LayoutInflater.from(context).inflate(R.layout.sp_empty_view, emptyView, false)
            val layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            // The 27dp bottom margin lifts the centered content above the true center of the
            // overlay.
            layoutParams.bottomMargin = ViewMarginUtils.dipToPx(27f).toInt()
            emptyView.addView(emptyContainer, layoutParams)
            this.emptyView = emptyView
            this.emptyView?.layoutParams = emptyLayoutParams ?: ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            this.emptyText = this.emptyView?.findViewById(R.id.tv_empty_text)
            this.emptyImage = this.emptyView?.findViewById(R.id.iv_empty_image)
            this.emptyButton = this.emptyView?.findViewById(R.id.tv_empty_btn)
            val errorNetwork = context.getString(R.string.sp_error_poor_network_condition)
            val retryLoad = context.getString(R.string.sp_tip_retry_load_more)
            // The message is formatted from two strings. The span below colours its last
            // retryLoad.length characters, which covers the retry prompt only when the format puts
            // that prompt at the end.
            val error = context.getString(R.string.sp_feedui_common_cn_comma_concat_str, errorNetwork, retryLoad)
            val spanString = SpannableString(error)
            val colorC1 = context.resources.getColor(R.color.sp_c1)
            spanString.setSpan(
                    ForegroundColorSpan(colorC1),
                    spanString.length - retryLoad.length, spanString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            errorText = spanString
        }
        // An Android view can have only one parent, so the overlay is detached from any other
        // container before it can be added to this one; this also means a hide request for a new
        // container clears it from the old one.
        if (emptyView?.parent != container) {
            emptyView?.parent?.let {
                (it as? ViewGroup)?.removeView(emptyView)
            }
        }

        emptyView?.apply {
            if (isTranslucent) {
                setBackgroundColor(context.resources.getColor(R.color.sp_alpha_0_c14))
            } else {
                setBackgroundColor(context.resources.getColor(R.color.sp_c7))
            }
        }
        emptyText?.apply {
            setTextColor(context.resources.getColor(R.color.sp_c2))
        }

        if (isNeedShow) {
            // Without hasNoData the state is a load error: the button is hidden, and a tap
            // anywhere on the overlay asks retryListener to retry through a
            // DebouncedClickListener.
            if (!hasNoData) {
                emptyButton?.visibility = View.GONE
                emptyImage?.setImageResource(R.drawable.sp_ic_empty_network_error)
                if (errorText != null && errorText!!.isNotEmpty()) {
                    emptyText?.text = errorText
                } else {
                    emptyText?.setText(R.string.sp_feedui_common_empty_error_network)
                }
                emptyView?.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 21224).isSupported) {
                            return
                        }
                        retryListener?.onRetry()
                    }
                })
            } else {
                // In the no-data state the overlay click is cleared, so taps no longer trigger a
                // retry set up by an earlier error state.
                emptyView?.setOnClickListener(null)
                emptyImage?.setImageResource(R.drawable.sp_ic_empty_no_data)
                if (emptyTextResId > 0) {
                    emptyText?.setText(emptyTextResId)
                } else {
                    emptyText?.setText(R.string.sp_empty_page_text)
                }
                if (emptyButtonResId > 0) {
                    emptyButton?.visibility = View.VISIBLE
                    emptyButton?.setText(emptyButtonResId)
                    // The listener field is read when the button is clicked, so an emptyListener
                    // assigned after this call is still used.
                    emptyButton?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 21225).isSupported) {
                                return
                            }
                            emptyListener?.onEmptyAction()
                        }
                    })
                } else {
                    emptyButton?.visibility = View.GONE
                }
            }
            emptyView?.visibility = View.VISIBLE
            // After the detach step above, the overlay is either already in this container or has
            // no parent, so it is added only in the second case.
            val finalEmptyView = if (emptyView?.parent == null) {
                emptyView
            } else {
                null
            }
            if (finalEmptyView != null) {
                container.addView(finalEmptyView)
            }
        } else {
            // Hiding removes the overlay only from this container and keeps it cached for the next
            // show call.
            val finalEmptyView = if (emptyView?.parent == container) {
                emptyView
            } else {
                null
            }
            if (finalEmptyView != null) {
                container.removeView(finalEmptyView)
            }
        }
    }

    fun release() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 21226).isSupported) {
            return
        }
        // Clearing the click listener drops the retry callback, and with emptyView null the next
        // show call rebuilds the whole overlay.
        emptyView?.setOnClickListener(null)
        emptyView?.parent?.let {
            (it as? ViewGroup)?.removeView(emptyView)
        }
        emptyView = null
        emptyText = null
        emptyImage = null
    }

    fun setEmptyTextResId(resId: Int) {
        emptyTextResId = resId
    }

    fun setEmptyButtonResId(resId: Int) {
        emptyButtonResId = resId
    }

    var retryListener: RetryListener? = null
    var emptyListener: EmptyActionListener? = null

    interface RetryListener {
        fun onRetry()
    }

    interface EmptyActionListener {
        fun onEmptyAction()
    }

}
