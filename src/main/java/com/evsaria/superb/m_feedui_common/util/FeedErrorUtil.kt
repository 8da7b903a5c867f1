/*
 * Builds one overlay per instance and reuses it, switching between a network-error state that
 * retries on tap and a no-data state with optional custom text and button. updateEmptyView does
 * the main work. It creates the views lazily on the first call that has hasError true, moves the
 * overlay out of any other parent, recolours it, and then adds it to or removes it from the
 * container. setOffset and update only change the layout params that the next build will use.
 * release detaches the overlay and drops the cached views so the next error rebuilds them, while
 * showErrorMsg stands apart and shows a toast for a ModelResult.
 */
package com.evsaria.superb.m_feedui_common.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.m_feedui_common.R

class FeedErrorUtil {
    /**
     * Root of the overlay. It is null until the first updateEmptyView call with hasError true, and
     * null again after release.
     */
    private var emptyView: View? = null
    /**
     * Child views are looked up once, when the overlay is built.
     */
    private var emptyText: TextView? = null
    private var emptyImage: ImageView? = null
    private var emptyButton: TextView? = null
    /**
     * Error message with the retry tip in colour c1. It is built only once, together with the
     * overlay.
     */
    private var errorText: SpannableString? = null
    /**
     * Read only when the overlay is built. setOffset sets it and update with fullScreen clears it.
     */
    private var layoutParams: ViewGroup.LayoutParams? = null
    /**
     * Called from a tap on the whole overlay in the error state, or from a tap on the button in
     * the no-data state.
     */
    var retryListener: RetryListener? = null

    /**
     * When true, the background is alpha_0_c14 no matter what isMiniUgc is.
     */
    var translucent = false

    /**
     * Used in the no-data state only when greater than 0, otherwise empty_page_text is shown.
     */
    var emptyTextResId: Int = -1
    /**
     * The no-data button is shown only when this is greater than 0.
     */
    private var emptyButtonResId: Int = -1

    companion object {
        private val TAG = FeedErrorUtil::class.java.simpleName
    }

    /**
     * 更新错误处理界面
     * @param container 错误界面需要添加到的容器
     * @param hasError 为 true 时显示错误界面，否则将其从容器中移除
     * @param errorCode 错误代码，仅仅用于测试环境打印查看问题
     * @param isHot 为 true 时显示无数据提示，否则显示网络错误提示
     * @param isMiniUgc 为 true 时使用另一套背景与文字颜色
     */
    fun updateEmptyView(container: ViewGroup?, hasError: Boolean, errorCode: Int,
                        isHot: Boolean = false, isMiniUgc: Boolean = false) {
        // A null container does nothing: no build, no recolour, no removal.
        if (container == null) return

        if (emptyView == null) {
            // With no overlay and no error there is nothing to build or remove.
            if (!hasError) return

            // On local test channels, prints the current stack trace so the log shows which path
            // asked for the error view, next to the code.
            if (ChannelUtil.isLocalTest()) {
                try {
                    throw Exception()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    Logger.w("FeedError", "Error code: $errorCode.")
                }
            }

            val context = container.context

            // The inflated layout is centred inside a frame and lifted by bottomMargin. The frame
            // gets the stored layoutParams, or MATCH_PARENT in both directions.
            emptyView = FrameLayout(context).apply {
                val frameLayoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                    bottomMargin = context.resources.getDimension(R.dimen.empty_view_bottom_offset_2).toInt()
                }
                addView(LayoutInflater.from(context).inflate(R.layout.empty_view, this, false), frameLayoutParams)
                // The qualifier is needed because inside apply a plain layoutParams would mean the
                // FrameLayout's own property.
                this.layoutParams = this@FeedErrorUtil.layoutParams
                        ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            emptyText = emptyView?.findViewById(R.id.tv_empty_text)

            emptyImage = emptyView?.findViewById(R.id.iv_empty_image)

            emptyButton = emptyView?.findViewById(R.id.tv_empty_btn)

            val errorStr = context.getString(R.string.error_poor_network_condition)
            val tipStr = context.getString(R.string.tip_retry_load_more)
            // The span covers the last tipStr.length characters, so only the tail of the joined
            // text is coloured. For example, a 12-character string with a 5-character tip gets c1
            // on indices 7 to 12.
            val completeStr = context.getString(R.string.feedui_common_cn_comma_concat_str, errorStr, tipStr)
            errorText = SpannableString(completeStr)?.apply {
                setSpan(ForegroundColorSpan(context.resources.getColor(R.color.c1)),
                        length - tipStr.length,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // A view can have only one parent, so an overlay still attached to another container is
        // detached here before addView below. An overlay already in this container stays where it
        // is.
        emptyView?.let {
            if (it.parent == container) null
            else it
        }?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        emptyView?.let {
            if (translucent) {
                it.setBackgroundColor(it.context.resources.getColor(R.color.alpha_0_c14))
            } else {
                if (isMiniUgc) {
                    it.setBackgroundColor(it.context.resources.getColor(R.color.c14))
                } else {
                    it.setBackgroundColor(it.context.resources.getColor(R.color.c7))
                }
            }
        }
        emptyText?.let {
            if (isMiniUgc) {
                it.setTextColor(it.context.resources.getColor(R.color.c7))
            } else {
                it.setTextColor(it.context.resources.getColor(R.color.c2))
            }
        }
        // isHot selects the no-data state; false selects the network-error state.
        if (hasError) {
            if (!isHot) {
                emptyButton?.visibility = View.GONE
                emptyImage?.setImageResource(R.drawable.ic_empty_network_error)

                // Falls back to the plain network-error string only when errorText is null or
                // empty.
                if (errorText != null && errorText!!.isNotEmpty()) {
                    emptyText?.text = errorText
                } else {
                    emptyText?.setText(R.string.feedui_common_empty_error_network)
                }
                emptyView?.setOnClickListener(object : FreqLimitClickListener() {
                    override fun doClick(v: View) {
                        retryListener?.onRetry()
                    }
                })
            } else {
                // The same view is reused, so the retry click set by an earlier error state has to
                // be cleared here.
                emptyView?.setOnClickListener(null)
                emptyImage?.setImageResource(R.drawable.ic_empty_no_data)
                if (emptyTextResId > 0){
                    emptyText?.setText(emptyTextResId)
                } else {
                    emptyText?.setText(R.string.empty_page_text)
                }
                if (emptyButtonResId > 0) {
                    emptyButton?.visibility = View.VISIBLE
                    emptyButton?.setText(emptyButtonResId)
                    emptyButton?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            retryListener?.onRetry()
                        }
                    })
                } else {
                    emptyButton?.visibility = View.GONE
                }
            }
            emptyView?.let {
                it.visibility = View.VISIBLE
                // After the detach step above, the parent is either this container or null, so a
                // view added here never ends up added twice.
                if (it.parent == null) {
                    container.addView(it)
                }
            }
        } else {
            // Hiding removes the overlay only from this container; an overlay in any other parent
            // was already detached above.
            emptyView?.let {
                if (it.parent == container) {
                    container.removeView(it)
                }
            }
        }
    }

    /**
     * After this call, the next error rebuilds every view and applies whatever layoutParams is set
     * at that time.
     */
    fun release() {
        emptyView?.setOnClickListener(null)
        emptyView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        emptyView = null
        emptyText = null
        emptyImage = null
    }

    interface RetryListener {
        fun onRetry()
    }

    /**
     * The empty/error overlay of a feed page: shown while the list is empty, as "no content" after
     * a successful load (statusCode 0) and as a network error with retry otherwise; dark on an
     * immersive channel. fullScreen: the overlay covers the whole page, ignoring the offset.
     */
    fun update(container: ViewGroup?, isEmpty: Boolean, statusCode: Int, isImmersive: Boolean, fullScreen: Boolean) {
        // Clearing the params matters only if the overlay is not built yet. statusCode 0 gives the
        // no-data state and any other code gives the error state.
        if (fullScreen) layoutParams = null
        updateEmptyView(container, isEmpty, statusCode, statusCode == 0, isImmersive)
    }

    /** Moves the overlay down by offset pixels (below a header over the list) from its next build. */
    fun setOffset(offset: Int) {
        // Replaces any earlier params. An overlay that is already built keeps the params it was
        // built with.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            topMargin = offset
        }
    }

    fun showErrorMsg(context: Context?, result: ModelResult<*>?) {
        if (context == null) return
        // Uses the result's description when it is not empty. Otherwise the listed codes choose
        // specific messages and any other code gives error_unknown; for example, code 10000001
        // with an empty description gives error_network_unavailable. A null result also gives
        // error_unknown.
        val msg = result?.let {
            val code = it.statusCode
            var text = it.description
            if (TextUtils.isEmpty(text)) {
                text = when (code) {
                    10000000 -> context.getString(R.string.error_network_error)
                    10000001 -> context.getString(R.string.error_network_unavailable)
                    10000002 -> context.getString(R.string.error_unknown)
                    10000003 -> context.getString(R.string.error_no_more_content)
                    else -> context.getString(R.string.error_unknown)
                }
            }
            text
        } ?: context.getString(R.string.error_unknown)
        Logger.w(TAG, "showErrorMsg: msg=$msg")
        ToastManager.showSystemToast(context, msg)
    }
}
