/*
 * Exposes a web bridge method that builds a native dialog from a JSON parameter and reports the
 * user's choice back through the bridge callback. showDialog parses the JSON into a DialogBean
 * with Gson and configures a UIBaseDialogBuilder. When spans are supplied, showDialog passes each
 * Span to setSpannable, which attaches a clickable region; a tap on that region goes to
 * openWebView. openWebView opens http URLs as a web page and hands other schemas to SmartRouter.
 * Each method first asks PatchProxy whether it takes over the call, and returns early if it does.
 */
package com.evsaria.android.m_web.bridge

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_web.WebPageBuilder
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.utils.HttpUtil
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONException
import org.json.JSONObject

class DialogModule {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class, including the calls in the
         * anonymous span object.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The only span action that setSpannable handles; a span with any other action adds
         * nothing to the message.
         */
        const val ACTION_CLICK = "click"
        /**
         * Key in the callback result; its value is the string "true" or "false", not a JSON
         * boolean.
         */
        const val IS_CONFIRM = "is_confirm"
    }

    @BridgeMethod(value = "app.showDialog")
    fun showDialog(@BridgeContext context: IBridgeContext, @BridgeParam("dialogParam") dialogParam: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(context, dialogParam), this, changeQuickRedirect, false, 17862).isSupported) {
            return
        }

        // Any parse failure, such as a type mismatch in the JSON, yields null, and that null leads
        // to the error callback in the outer else branch.
        val dialogBean = try {
            GsonCache.inst().gson.fromJson(dialogParam.toString(), DialogBean::class.java)
        } catch (e: Exception) {
            null
        }

        if (dialogBean != null) {
            // Building a dialog needs a live Activity, so without one the web side gets an error
            // right away.
            val activity = context.activity
            if (activity == null) {
                context.callback(BridgeResult.createErrorResult())
                return
            }

            // With neither a title nor a message there is nothing to show, so this returns without
            // invoking any callback.
            if (dialogBean.title.isNullOrEmpty() && dialogBean.message.isNullOrEmpty()) {
                return
            }

            UIBaseDialogBuilder(activity).apply {
                // One flag controls both back-button and outside-touch cancellation; DialogBean
                // sets it to true when the JSON omits it.
                setCanclable(dialogBean.cancelable)
                setCanceledOnTouchOutside(dialogBean.cancelable)
                if (!dialogBean.title.isNullOrEmpty()) {
                    setTitle(dialogBean.title)
                }
                // A button and its listener are added only when the button's text is non-empty, so
                // the dialog may have zero, one or two buttons.
                if (!dialogBean.confirmText.isNullOrEmpty()) {
                    setPositiveText(dialogBean.confirmText)
                    setOnPositiveClickListener {
                        val result = JSONObject()
                        try {
                            result.put(IS_CONFIRM, "true")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // A confirm tap reports {"is_confirm": "true"}; the cancel listener below
                        // reports "false" under the same key.
                        context.callback(BridgeResult.createSuccessResult(result))
                    }
                }
                if (!dialogBean.cancelText.isNullOrEmpty()) {
                    setNegativeText(dialogBean.cancelText)
                    setOnNegativeClickListener {
                        val result = JSONObject()
                        try {
                            result.put(IS_CONFIRM, "false")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        context.callback(BridgeResult.createSuccessResult(result))
                    }
                }
                // The dialog is only shown when there is a message; otherwise an error is reported.
                if (!dialogBean.message.isNullOrEmpty()) {
                    // Spans are applied in list order to a builder that wraps the message text.
                    if (dialogBean.span.isNullOrEmpty()) {
                        setMessage(dialogBean.message)
                    } else {
                        setMessageWithSpan(SpannableStringBuilder(dialogBean.message).apply {
                            dialogBean.span.forEach {
                                setSpannable(this, it, activity)
                            }
                        })
                    }
                    create().show()
                } else {
                    context.callback(BridgeResult.createErrorResult())
                }
            }
        } else {
            context.callback(BridgeResult.createErrorResult())
        }
    }

    /**
     * Attaches a click span only for ACTION_CLICK entries whose range fits inside the builder's
     * text.
     */
    private fun setSpannable(outBuilder: SpannableStringBuilder, span: Span, activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any>(outBuilder, span, activity), this, changeQuickRedirect, false, 17861).isSupported) {
            return
        }
        when (span.action) {
            ACTION_CLICK -> {
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (PatchProxy.proxy(arrayOf<Any>(widget), this, changeQuickRedirect, false, 17856).isSupported) {
                            return
                        }
                        openWebView(span, activity)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        if (PatchProxy.proxy(arrayOf<Any>(ds), this, changeQuickRedirect, false, 17857).isSupported) {
                            return
                        }
                        // An empty color keeps the paint's current color, and so does a string
                        // that Color.parseColor rejects, because its exception is swallowed.
                        val colorStr = if (span.color.isNullOrEmpty()) null else span.color
                        if (colorStr != null) {
                            try {
                                ds.color = Color.parseColor(colorStr)
                            } catch (e: Exception) {
                            }
                        }
                        // The link is never underlined, whatever its color.
                        ds.isUnderlineText = false
                    }
                }.let {
                    // A span is set only when 0 <= start < end <= text length. On a 4-character
                    // message, range (1, 3) is applied, while (2, 5) and (3, 3) are dropped.
                    if (span.range.start >= 0 && span.range.start < span.range.end && span.range.end <= outBuilder.length) {
                        outBuilder.setSpan(it, span.range.start, span.range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
    }

    private fun openWebView(span: Span, activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any>(span, activity), this, changeQuickRedirect, false, 17863).isSupported) {
            return
        }

        // http URLs open as a web page. The status bar icon is hidden only when hideStatusBarIcon
        // is true; a null value counts as false.
        if (HttpUtil.isHttpUrl(span.schema)) {
            val builder = WebPageBuilder.factory.create(activity, span.schema)
            builder.withHideStatusBarIcon(if (span.hideStatusBarIcon == true) 1 else 0).open()
        } else {
            // A schema the router cannot open is dropped with no feedback to the web side.
            if (!SmartRouter.canOpen(span.schema)) {
                return
            }
            SmartRouter.buildRoute(activity, span.schema).open()
        }
    }

    /**
     * Gson target for the dialogParam JSON; with every field defaulted, omitted keys keep the
     * defaults shown.
     */
    private data class DialogBean(
            val title: String? = null,
            val message: String? = null,
            val confirmText: String? = null,
            val cancelText: String? = null,
            val cancelable: Boolean = true,
            val span: List<Span>? = null
    )

    /**
     * One styled, clickable region of the message; range holds character offsets into the message,
     * with end exclusive.
     */
    private data class Span(
            val action: String,
            val range: Range,
            val color: String?,
            val hideStatusBarIcon: Boolean?,
            val schema: String
    ) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private data class Range(val start: Int, val end: Int) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
