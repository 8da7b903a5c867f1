package com.evsaria.android.mi.business.upload

import org.json.JSONArray

/**
 * Result of an image upload started through IBusinessUploadService (delivered on the uploader's
 * thread, auth failures on the main thread).
 */
interface UploadCallback {
    /** The uploaded images' uris, in file order. */
    fun onSuccess(uris: List<String>)

    /** Fully-upload mode: one {"uri", "metaInfo"} object per file. */
    fun onFullySuccess(mediaInfos: JSONArray)

    /** Overall progress in percent. */
    fun onProgress(progress: Int)

    /** Upload failure: 1 missing file, 2 upload failed, 3 cancelled; msg as the uploader gives it. */
    fun onFail(code: Int, msg: String?)

    /** Auth failure: 1 server status (in statusCode), 2 no signature, 3 request error (in e). */
    fun onFail(code: Int, statusCode: Int?, e: Exception?)
}
