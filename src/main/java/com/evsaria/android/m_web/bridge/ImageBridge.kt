/*
 * Implements app.pickImage. The user picks one image through the chooser service, and that image
 * is uploaded through the business upload service. The page then gets back the uploaded URIs and a
 * Base64 copy of the local file. Each failure path reports a numeric code through
 * ErrorCallbackRunnable on the main thread, but the success result is sent directly from the
 * upload callback. Code 2 means nothing was chosen, and 3 to 6 map the two upload failure
 * callbacks. Code 7 means the upload succeeded with no URIs or the result could not be built.
 */
package com.evsaria.android.m_web.bridge

import android.os.Handler
import android.os.Looper
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_chooser.ChooserCallback
import com.evsaria.android.i_chooser.IChooserModel
import com.evsaria.android.i_chooser.IChooserService
import com.evsaria.android.mi.business.upload.AuthStrings
import com.evsaria.android.mi.business.upload.IBusinessUploadService
import com.evsaria.android.mi.business.upload.UploadCallback
import com.evsaria.android.utils.CommentBadgeUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ImageBridge {

    @BridgeMethod("app.pickImage")
    fun addImage(@BridgeContext bridgeContext: IBridgeContext) {
        // With no activity attached, the call does nothing.
        bridgeContext.activity?.run {
            ServiceManager.getService(IChooserService::class.java)?.selectImages(this,
                1, 0,
                1,
                object : ChooserCallback {
                    override fun onChooseFinished(
                        modelList: List<IChooserModel>,
                        eventId: Long?,
                        eventText: String?
                    ) {
                        if (modelList.isNotEmpty()) {
                            // Only the first chosen model is used, and it is also read again in
                            // onSuccess for its file path.
                            val model = modelList[0]
                            // Uploads only this one file path, using the jsb auth string and the
                            // "jsb" tag.
                            ServiceManager.getService(IBusinessUploadService::class.java)?.startUploadImage(arrayOf(model.filePath),
                                AuthStrings.jsbAuth, object : UploadCallback {
                                    override fun onProgress(progress: Int) {
                                    }

                                    override fun onFail(errorCode: Int, errorMsg: String?) {
                                        // Upload error 1 maps to page code 3, and any other error
                                        // from this overload maps to 6.
                                        if (errorCode == 1) {
                                            postCallbackCode(bridgeContext, 3)
                                        }else{
                                            postCallbackCode(bridgeContext, 6)
                                        }
                                    }

                                    override fun onFail(
                                        errorCode: Int,
                                        index: Int?,
                                        t: Exception?
                                    ) {
                                        // Error 3 from this overload maps to page code 4, and all
                                        // others map to 5. The index and exception are not passed
                                        // to the page.
                                        if (errorCode == 3) {
                                            postCallbackCode(bridgeContext, 4)
                                        } else {
                                            postCallbackCode(bridgeContext, 5)
                                        }
                                    }

                                    // Progress and the raw JSON result are ignored; only onSuccess
                                    // builds the page result.
                                    override fun onFullySuccess(result: JSONArray) {
                                    }

                                    override fun onSuccess(result: List<String>) {
                                        if (result.isNotEmpty()) {
                                            try {
                                                val jsonObject = JSONObject()
                                                try {
                                                    val uriSb = StringBuilder()
                                                    // Joins the URIs with commas, so [a, b] gives "a,b,"
                                                    // before the trailing comma is deleted. The deletion
                                                    // relies on the non-empty check above.
                                                    for (item in result) {
                                                        uriSb.append(item)
                                                        uriSb.append(",")
                                                    }
                                                    uriSb.deleteCharAt(uriSb.length - 1)
                                                    jsonObject.put(
                                                        "uri",
                                                        uriSb.toString()
                                                    )
                                                } catch (e: JSONException) {
                                                    e.printStackTrace()
                                                }
                                                // The Base64 data field is added only when the model
                                                // has a file path.
                                                model.filePath?.let {
                                                    jsonObject.put(
                                                        "data", CommentBadgeUtils.encodeImageToBase64(it)
                                                    )
                                                }
                                                bridgeContext.callback(BridgeResult.createSuccessResult(jsonObject))
                                                // Returns so that the fallback code 7 below is not
                                                // sent as well.
                                                return
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }
                                        }
                                        // Reached when the result list is empty or when adding the
                                        // data field throws.
                                        postCallbackCode(bridgeContext, 7)
                                    }
                                }, "jsb")
                        } else {
                            postCallbackCode(bridgeContext, 2)
                        }
                    }
                })
        }
    }

    // Reports the error code to the page on the main thread.
    private fun postCallbackCode(context: IBridgeContext,  code: Int) {
        // Each call creates a fresh main-looper Handler. The runnable is queued rather than run
        // inline, so it runs after the current upload or chooser callback returns.
        Handler(Looper.getMainLooper()).post(ErrorCallbackRunnable(code, context))
    }
}
