/*
 * Uploads image files after first fetching an upload auth signature over HTTP. The
 * startUploadImage overloads each fill in one default (a one-element array, the publish auth
 * action, the "publish" upload key, or synchronous mode) and pass control down to the six-argument
 * overload. That overload commits a job under this instance's taskKey. The job builds an
 * UploadImageTask from the auth, the web cookie and the network-specific config from uploadDepend,
 * then hands it to UploadManager and forwards its events to the caller's UploadCallback. Call init
 * before uploading so the config is present; cancel stops the queued job and the manager's upload.
 */
package com.evsaria.android.module.business.upload

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.HttpService
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.ss.android.socialbase.launcher.core.Launcher
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.mi.business.upload.AuthStrings
import com.evsaria.android.mi.business.upload.IBusinessUploadService
import com.evsaria.android.mi.business.upload.UploadCallback
import com.evsaria.android.mi.business.upload.UploadDepend
import com.evsaria.android.social.base.uploader.UploadManager
import com.evsaria.android.social.base.uploader.depend.IUploadCallback
import com.evsaria.android.social.base.uploader.task.UploadImageTask
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each method opens with a PatchProxy.proxy check and returns at once when the result reports
 * isSupported, so the body below it runs only otherwise.
 */
class BusinessUploadService : IBusinessUploadService {

    /**
     * Set by init; while it is still null, uploads read their settings from an empty JSONObject.
     */
    private var uploadDepend: UploadDepend? = null

    private val authUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/openapi/get_auth/"

    private val cookieUrl: String = NetworkConstants.API_HOST_WITH_HTTPS
    /**
     * One key per instance: every upload job is committed under it, so cancel() drops whichever
     * job this instance queued.
     */
    private val taskKey: CancelableTaskManager.TaskKey = CancelableTaskManager.inst().generateKey()

    /**
     * Posts the early failures (auth request or auth check) to the main thread; the upload
     * callbacks further down are forwarded as UploadManager delivers them.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun init(uploadDepend: UploadDepend) {
        if (PatchProxy.proxy(arrayOf<Any?>(uploadDepend), this, changeQuickRedirect, false, 19159).isSupported) {
            return
        }
        this.uploadDepend = uploadDepend
    }

    override fun startUploadImage(files: Array<String?>, callback: UploadCallback) {
        if (PatchProxy.proxy(arrayOf(files, callback), this, changeQuickRedirect, false, 19157).isSupported) {
            return
        }
        startUploadImage(files, getDefaultAuthAction(), callback)
    }

    override fun startUploadImage(files: Array<String?>, authAction: String?, callback: UploadCallback) {
        if (PatchProxy.proxy(arrayOf(files, authAction, callback), this, changeQuickRedirect, false, 19161).isSupported) {
            return
        }
        startUploadImage(files, authAction, callback, "publish")
    }

    override fun startUploadImage(files: Array<String?>, authAction: String?, callback: UploadCallback, uploadKey: String) {
        if (PatchProxy.proxy(arrayOf(files, authAction, callback, uploadKey), this, changeQuickRedirect, false, 19163).isSupported) {
            return
        }
        // Passes isAsync = false, so this path always asks UploadManager for a synchronous upload.
        startUploadImage(files, authAction, false, callback, uploadKey)
    }

    override fun startUploadImage(files: Array<String?>, authAction: String?, isAsync: Boolean, callback: UploadCallback, uploadKey: String, extraParams: MutableMap<String, String>?) {
        if (PatchProxy.proxy(arrayOf(files, authAction, (if (isAsync) 1 else 0).toByte(), callback, uploadKey, extraParams), this, changeQuickRedirect, false, 19156).isSupported) {
            return
        }
        // Fetch the upload auth signature first, then start the image upload with it
        CancelableTaskManager.inst().commit(taskKey) {
            // Stays 0 if the request throws before the response is read; that case is reported by
            // the catch with code 3 and returns, so it never reaches the auth check.
            var statusCode = 0
            val auth = try {
                var params = mapOf("action" to authAction)
                // Map.plus builds a new map in which extraParams entries win on a clashing key, so
                // an extra "action" replaces authAction.
                extraParams?.let { params += it }
                val response = JSONObject(HttpService.with(authUrl).params(params).doGet())
                // A response with no status_code reads as -1 and so counts as a failure.
                statusCode = response.optInt("status_code", -1)
                if (statusCode == 0) {
                    response.optJSONObject("data")?.optString("AuthSha1")
                } else {
                    null
                }
            } catch (e: Exception) {
                // A network error or unparseable JSON reports code 3 together with the exception.
                handler.post {
                    callback.onFail(3, null, e)
                }
                return@commit
            }
            // Example outcomes: status_code 0 with no data.AuthSha1 gives onFail(2, null, null),
            // status_code 7 gives onFail(1, 7, null), and a response without status_code gives
            // onFail(1, -1, null).
            if (auth.isNullOrEmpty()) {
                handler.post {
                    if (statusCode == 0) {
                        callback.onFail(2, null, null)
                    } else {
                        callback.onFail(1, statusCode, null)
                    }
                }
                return@commit
            }
            // Called before the cookie, the config and the upload are touched, so those steps run
            // only after this call returns.
            Launcher.get(ContextSupplier.applicationContext).requireAllPreLaunchTaskCompleted(R.string.init_upload)
            val cookie = CookieManager.getInstance().getCookie(cookieUrl)
            val config = uploadDepend?.getConfig() ?: JSONObject()
            // Picks the sub-config for the current network type; each optInt below falls back to
            // the default shown when its key is absent.
            val networkConfig = AuthStrings.getConfigForNetwork(config, BaseNetworkUtils.getNetworkType(ContextSupplier.applicationContext))

            val task = UploadImageTask.Builder()
                .filePath(files)
                .uploadCookie(cookie)
                .auth(auth)
                .fileRetryCount(networkConfig.optInt("image_file_retry_count", 0))
                .socketNum(networkConfig.optInt("image_socket_num", 1))
                .sliceTimeout(networkConfig.optInt("image_slice_timeout", 15))
                .maxFailTime(networkConfig.optInt("image_max_fail_time", 120))
                .sliceSize(networkConfig.optInt("image_slice_size", 524288))
                .sliceRetryCount(networkConfig.optInt("image_slice_retry_count", 0))
                .enableHttps(networkConfig.optInt("image_enable_https", 0))
                .build()
            // uploadKey names this upload to UploadManager; the callbacks below reach the caller
            // directly rather than through handler.
            UploadManager.getInstance().upload(uploadKey, task, isAsync, object : IUploadCallback {
                // Per-file outcomes are dropped; the caller hears only progress, the full media
                // list, the overall result and failures.
                override fun onSingleUploadSuccess(responsePos: Int) {}

                override fun onSingleUploadFail(responsePos: Int) {}

                override fun onProgressChanged(progress: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 19152).isSupported) {
                        return
                    }
                    callback.onProgress(progress)
                }

                override fun onFullyUploadSuccess(mediaInfos: JSONArray) {
                    if (PatchProxy.proxy(arrayOf<Any?>(mediaInfos), this, changeQuickRedirect, false, 19150).isSupported) {
                        return
                    }
                    callback.onFullySuccess(mediaInfos)
                }

                override fun onUploadSuccess(response: String) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 19149).isSupported) {
                        return
                    }
                    // The "uris" field is split on commas, e.g. "a,b" becomes ["a", "b"]; a
                    // response that is not JSON yields null and is reported as code 2.
                    val uris = try {
                        JSONObject(response).optString("uris").split(",")
                    } catch (e: Exception) {
                        null
                    }
                    if (uris != null) {
                        callback.onSuccess(uris)
                    } else {
                        callback.onFail(2, "uris invalid")
                    }
                }

                override fun onUploadFail(code: Int, msg: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(code, msg), this, changeQuickRedirect, false, 19151).isSupported) {
                        return
                    }
                    callback.onFail(code, msg)
                }
            })
        }
    }

    override fun startUploadImage(file: String?, callback: UploadCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(file, callback), this, changeQuickRedirect, false, 19160).isSupported) {
            return
        }
        startUploadImage(arrayOf(file), callback)
    }

    override fun startUploadImage(file: String?, authAction: String?, callback: UploadCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(file, authAction, callback), this, changeQuickRedirect, false, 19158).isSupported) {
            return
        }
        startUploadImage(arrayOf(file), authAction, callback)
    }

    /**
     * Cancels the queued auth-and-build job for this instance's key, then asks UploadManager to
     * cancel its upload.
     */
    override fun cancel() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19162).isSupported) {
            return
        }
        CancelableTaskManager.inst().cancel(taskKey)
        UploadManager.getInstance().cancelUpload()
    }

    private fun getDefaultAuthAction(): String {
        return AuthStrings.publishAuth
    }

    companion object {
        /**
         * Handed to every PatchProxy.proxy guard in this class; it starts null and nothing here
         * assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
