/*
 * Builds and opens a web page route. The constructor stores the URL in a Bundle under "url", and
 * each with* method adds one more entry and returns the builder for chaining. open passes the
 * bundle to SmartRouter, using "//webview" when no route path was set. open does nothing when the
 * context is null. The companion's create overloads construct builders, and one overload also sets
 * decode_url.
 */
package com.evsaria.android.i_web

import android.content.Context
import android.os.Bundle
import com.bytedance.router.SmartRouter

class WebPageBuilder(private val hostContext: Context?, url: String) {

    val context: Context?
        get() = hostContext

    private val params: Bundle = Bundle().apply {
        putString("url", url)
    }

    private var routePath: String? = null
    /**
     * Int.MIN_VALUE is the marker for no request code; open checks it to choose between
     * open(requestCode) and open().
     */
    private var requestCode = Int.MIN_VALUE

    /**
     * Returns the same Bundle instance the builder holds, so a caller's changes to it reach the
     * route that open later starts.
     */
    fun getParams(): Bundle {
        return params
    }

    fun setRoutePath(routePath: String?): WebPageBuilder {
        this.routePath = routePath
        return this
    }

    fun withTitle(title: String?): WebPageBuilder {
        params.putString("title", title)
        return this
    }

    fun withDecodeUrl(isDecode: Boolean): WebPageBuilder {
        params.putBoolean("decode_url", isDecode)
        return this
    }

    fun withUserWebviewTitle(userWebviewTitle: Boolean = true): WebPageBuilder {
        params.putBoolean("bundle_user_webview_title", userWebviewTitle)
        return this
    }

    fun withFromShare(fromShare: Boolean): WebPageBuilder {
        params.putBoolean("from_share", fromShare)
        return this
    }

    /**
     * Stores the given int unchanged under hide_status_bar_icon.
     */
    fun withHideStatusBarIcon(color: Int): WebPageBuilder {
        params.putInt("hide_status_bar_icon", color);
        return this
    }

    fun open() {
        hostContext?.let {
            // Each call to open sends the current contents of params, so entries added after an
            // earlier open are included.
            val builder = SmartRouter.buildRoute(it, routePath ?: "//webview")
                .withParam(params)
            if (requestCode != Int.MIN_VALUE) {
                builder.open(requestCode)
            } else {
                builder.open()
            }
        }
    }

    companion object{
        /** Callers write WebPageBuilder.factory.create(..): the companion itself. */
        val factory get() = this

        // 默认没有提供无参方法，需要明确地传递参数
        @JvmStatic
        fun create(context: Context?, url: String): WebPageBuilder {
            return WebPageBuilder(context, url)
        }

        // 指定是否需要decode
        @JvmStatic
        fun create(context: Context?, url: String, isDecode: Boolean): WebPageBuilder {
            return WebPageBuilder(context, url).withDecodeUrl(isDecode)
        }
    }
}
