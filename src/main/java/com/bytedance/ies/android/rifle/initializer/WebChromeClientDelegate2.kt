/*
 * Wraps an optional chrome client held by the container, so its callbacks take priority over the
 * base class. Most overrides call the delegate and end there. Any exception other than YieldError
 * that the delegate throws propagates to the caller. The two-argument custom view show, the custom
 * view hide and the title callback reach only the delegate. With no delegate these three do
 * nothing, and a YieldError thrown from them is not caught.
 */
package com.bytedance.ies.android.rifle.initializer

import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bytedance.ies.bullet.kit.web.delegate.WebChromeClientDelegate
import com.bytedance.ies.bullet.service.base.YieldError
import com.bytedance.ies.bullet.service.base.web.IWebKitViewService

/**
 * Forwards chrome client callbacks to [delegate]. When the delegate throws a [YieldError],
 * the default handling of the base class runs instead.
 */
class WebChromeClientDelegate2(private val delegate: WebChromeClientDelegate?) : WebChromeClientDelegate() {

    /**
     * Binds the service on the base class first and then on the delegate, so both hold the same
     * service; a null service is passed to both unchanged.
     */
    override fun bindWebKitViewService(webKitViewService: IWebKitViewService?) {
        super.bindWebKitViewService(webKitViewService)
        delegate?.bindWebKitViewService(webKitViewService)
    }

    /**
     * Unlike the three-argument overload below, this one has no YieldError fallback and never
     * calls the base class, so a missing delegate leaves the request unhandled here.
     */
    override fun onShowCustomView(view: View?, customViewCallback: WebChromeClient.CustomViewCallback?) {
        delegate?.onShowCustomView(view, customViewCallback)
    }

    override fun onHideCustomView() {
        delegate?.onHideCustomView()
    }

    /**
     * Title updates go only to the delegate; the base class never sees them.
     */
    override fun onReceivedTitle(webView: WebView?, title: String?) {
        delegate?.onReceivedTitle(webView, title)
    }

    /**
     * The return after the delegate call is what skips the base handling; without it the base
     * class would also run for the same message.
     */
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        if (delegate != null) {
            try {
                delegate.onConsoleMessage(message, lineNumber, sourceID)
                return
            } catch (e: YieldError) {
            }
        }
        super.onConsoleMessage(message, lineNumber, sourceID)
    }

    override fun onGeolocationPermissionsHidePrompt() {
        if (delegate != null) {
            try {
                delegate.onGeolocationPermissionsHidePrompt()
                return
            } catch (e: YieldError) {
            }
        }
        super.onGeolocationPermissionsHidePrompt()
    }

    /**
     * The callback is passed on untouched, so only the side that actually runs receives it for
     * answering the prompt.
     */
    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        if (delegate != null) {
            try {
                delegate.onGeolocationPermissionsShowPrompt(origin, callback)
                return
            } catch (e: YieldError) {
            }
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    /**
     * The boolean comes from the delegate when it returns normally, and from the base class only
     * after a YieldError or when there is no delegate.
     */
    override fun onJsBeforeUnload(
        webView: WebView?,
        url: String?,
        message: String?,
        jsResult: JsResult?
    ): Boolean {
        if (delegate != null) {
            try {
                return delegate.onJsBeforeUnload(webView, url, message, jsResult)
            } catch (e: YieldError) {
            }
        }
        return super.onJsBeforeUnload(webView, url, message, jsResult)
    }

    override fun onJsConfirm(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
        if (delegate != null) {
            try {
                return delegate.onJsConfirm(webView, url, message, jsResult)
            } catch (e: YieldError) {
            }
        }
        return super.onJsConfirm(webView, url, message, jsResult)
    }

    override fun onJsPrompt(
        webView: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        jsPromptResult: JsPromptResult?
    ): Boolean {
        if (delegate != null) {
            try {
                return delegate.onJsPrompt(webView, url, message, defaultValue, jsPromptResult)
            } catch (e: YieldError) {
            }
        }
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult)
    }

    /**
     * Either the delegate or the base class sees the request, never both, because a normal return
     * from the delegate ends the method.
     */
    override fun onPermissionRequest(permissionRequest: PermissionRequest?) {
        if (delegate != null) {
            try {
                delegate.onPermissionRequest(permissionRequest)
                return
            } catch (e: YieldError) {
            }
        }
        super.onPermissionRequest(permissionRequest)
    }

    /**
     * Progress values are forwarded unchanged; when the delegate returns normally, the base class
     * gets no progress updates.
     */
    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        if (delegate != null) {
            try {
                delegate.onProgressChanged(webView, newProgress)
                return
            } catch (e: YieldError) {
            }
        }
        super.onProgressChanged(webView, newProgress)
    }

    override fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        customViewCallback: WebChromeClient.CustomViewCallback?
    ) {
        if (delegate != null) {
            try {
                delegate.onShowCustomView(view, requestedOrientation, customViewCallback)
                return
            } catch (e: YieldError) {
            }
        }
        super.onShowCustomView(view, requestedOrientation, customViewCallback)
    }

    /**
     * A delegate that returns false still decides the result; only a thrown YieldError hands the
     * file chooser to the base class.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        valueCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        if (delegate != null) {
            try {
                return delegate.onShowFileChooser(webView, valueCallback, fileChooserParams)
            } catch (e: YieldError) {
            }
        }
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams)
    }

    /**
     * The three openFileChooser overloads follow the same rule, and each forwards exactly its own
     * arguments to the matching delegate overload.
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        if (delegate != null) {
            try {
                delegate.openFileChooser(uploadMsg)
                return
            } catch (e: YieldError) {
            }
        }
        super.openFileChooser(uploadMsg)
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        if (delegate != null) {
            try {
                delegate.openFileChooser(uploadMsg, acceptType)
                return
            } catch (e: YieldError) {
            }
        }
        super.openFileChooser(uploadMsg, acceptType)
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        if (delegate != null) {
            try {
                delegate.openFileChooser(uploadMsg, acceptType, capture)
                return
            } catch (e: YieldError) {
            }
        }
        super.openFileChooser(uploadMsg, acceptType, capture)
    }

    /**
     * Same rule as the confirm and prompt dialogs: the delegate's result, true or false, is
     * returned unchanged.
     */
    override fun onJsAlert(webView: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (delegate != null) {
            try {
                return delegate.onJsAlert(webView, url, message, result)
            } catch (e: YieldError) {
            }
        }
        return super.onJsAlert(webView, url, message, result)
    }
}
