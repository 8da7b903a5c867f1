/*
 * Handles downloads started inside a container's WebView. Binding hides the download bar and
 * attaches a download listener. A download then passes through an optional confirmation dialog, a
 * storage permission request, an analytics event and a downloader task. The dialog path and the
 * direct path both end in requestStoragePermission, and only a granted permission reaches
 * reportAndDownload. Subclasses can override startDownloader to change how the file is fetched.
 */
package com.bytedance.ies.android.rifle.depend

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.permission.PermissionCallback
import com.bytedance.ies.android.base.runtime.permission.PermissionManager
import com.bytedance.ies.android.rifle.impl.core.R
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsDownloadStatusBarProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.BaseContainerDelegate
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.android.rifle.utils.FileUtils2
import com.bytedance.ies.android.rifle.utils.RifleHostUtils
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import com.bytedance.ies.bullet.service.schema.model.SchemaParamModel
import com.bytedance.ies.uikit.dialog.AlertDialog
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.model.HttpHeader
import org.json.JSONObject

public open class WebDownloadHandler(
    context: Context?,
    schemaData: RifleSchemaParams?,
    rifleModel: BDXWebKitModel?,
    schemaParamModel: SchemaParamModel?,
    statusBarProvider: AbsDownloadStatusBarProvider?
) : BaseContainerDelegate(context, schemaData, rifleModel, schemaParamModel, statusBarProvider) {

    /**
     * Uses the container context first, else the host's application context. An application
     * context is not an Activity, so a download that falls back to it stops at the permission
     * step.
     */
    protected val safeContext: Context?
        get() = getContext() ?: BaseRuntime.hostContextDepend?.applicationContext

    public override fun bindContainerView(containerView: View, webView: WebView?) {
        try {
            // The provider's status bar container wins; the layout's own bar is looked up only
            // when the provider or its container is null.
            val downloadBar: ViewGroup? = getStatusBarProvider()?.statusBarContainer
                ?: containerView.findViewById(R.id.rifle_download_bar)

            downloadBar?.visibility = View.GONE

            val hostContextDepend = BaseRuntime.hostContextDepend
            // The debug tag is hidden only for debuggable hosts, and only when a bar was found.
            if (hostContextDepend?.isDebuggable == true) {
                UIUtils.setViewVisibility(
                    downloadBar?.findViewById(R.id.rifle_debug_tag),
                    View.GONE
                )
            }
        } catch (t: Throwable) {
            RifleLogger.e(TAG, "set download view failed", t)
        }

        // This runs after the try block, so a failure while hiding the bar never stops the
        // listener from being attached.
        bindWebView(webView)
    }

    public override fun bindWebView(webView: WebView?) {
        // A null WebView is skipped; each call replaces the earlier listener, and
        // unbindContainerView clears it.
        webView?.setDownloadListener(WebDownloadListener(webView, this))
    }

    protected fun confirmAndDownload(
        downloadUrl: String,
        contentDisposition: String?,
        mimeType: String?,
        userAgent: String
    ) {
        val context = safeContext ?: return

        val disableDialog = getRifleParams()?.disableDownloadDialog?.value
        // The dialog is skipped when the schema disables it or the URL is empty, and both cases go
        // straight to the permission step.
        if (disableDialog == true || TextUtils.isEmpty(downloadUrl)) {
            requestStoragePermission(context, downloadUrl, contentDisposition, mimeType, userAgent)
        } else {
            // The URL becomes the title. Cancel only closes the dialog, while confirm calls
            // requestStoragePermission with these same arguments.
            AlertDialog.Builder(context)
                .setTitle(downloadUrl)
                .setMessage(R.string.rifle_file_download_confirm)
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(
                    R.string.label_confirm,
                    ConfirmDownloadClickListener(
                        context,
                        this,
                        downloadUrl,
                        contentDisposition,
                        mimeType,
                        userAgent
                    )
                )
                .show()
        }
    }

    internal fun requestStoragePermission(
        context: Context,
        url: String,
        contentDisposition: String?,
        mimeType: String?,
        userAgent: String
    ) {
        // Permission requests need an Activity; any other context ends the flow with no download.
        if (context !is Activity) return

        PermissionManager.requestPermissions(
            context,
            object : PermissionCallback {
                override fun onGranted() {
                    reportAndDownload(url, contentDisposition, mimeType, userAgent)
                }

                // A denial ends the flow with no message and no download.
                override fun onDenied(unGrantedPermissions: Array<String>) {}
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun reportAndDownload(
        url: String,
        contentDisposition: String?,
        mimeType: String?,
        userAgent: String
    ) {
        val reportJson =
            RifleHostUtils.buildEventJson(0L, null, url, contentDisposition, mimeType)
        val uri = Uri.parse(url)

        // Takes the last path segment and strips anything up to a remaining slash or backslash, so
        // a path ending in /files/app.apk gives app.apk. A segment of . or .. becomes null.
        val fileName = uri?.lastPathSegment?.substringAfterLast('/')?.substringAfterLast('\\')
            ?.takeIf { it != "." && it != ".." }
        // Without a usable file name, neither the event nor the download happens.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                BaseRuntime.appLogDepend?.let {
                    val label = reportJson.optString("label")
                    val extra: JSONObject = reportJson.optJSONObject("ext_json")

                    // The event is sent only when the JSON has a non-empty label. Any failure here
                    // is logged, and the download below still runs.
                    if (!TextUtils.isEmpty(label)) {
                        safeContext?.let { ctx ->
                            it.onEventV1(ctx, "app_download", "wap_stat", label, "0", 0L, extra)
                        }
                    }
                }
            } catch (t: Throwable) {
                RifleLogger.e(TAG, "download event failed", t)
            }

            safeContext?.let {
                startDownloader(
                    it, url, fileName, arrayListOf(HttpHeader("User-Agent", userAgent))
                )
            }
        }
    }

    protected open fun startDownloader(
        context: Context,
        downloadUrl: String,
        fileName: String?,
        headers: List<HttpHeader>
    ) {
        // Saves to the directory FileUtils2 gives for this context, under the derived name, with
        // the WebView's User-Agent header.
        Downloader.with(context)
            .url(downloadUrl)
            .name(fileName)
            .monitorScene("ad_rifle_download")
            .savePath(FileUtils2.getDownloadDir(context))
            .extraHeaders(headers)
            .download()
    }

    public override fun unbindContainerView(containerView: View, webView: WebView?) {
        // Removes the listener set in bindWebView, so downloads no longer reach this handler.
        webView?.setDownloadListener(null)
    }

    protected open fun isDownloadConfirmRequired(): Boolean = false

    companion object {

        private val TAG = WebDownloadHandler::class.java.simpleName
    }
}
