/*
 * Sends check-in and check-out POST requests as background tasks and hands the outcome back on the
 * main thread. checkIn posts the scene and an API version. A successful non-empty JSON body is
 * stored both in a LiveData and in shared preferences, and then the per-call callback and every
 * registered check-in listener are notified. checkOut runs a CheckOutTask, which reports only
 * whether the request threw. getCheckInResult serves the stored body and falls back to the
 * preferences copy after a restart, and getCreativeLevelSchema reads one field from that body. All
 * LiveData writes happen on the main thread, as setValue requires.
 */
package com.evsaria.android.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.JSONObjectParser
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.log.Logger

import kotlin.jvm.JvmStatic

import org.json.JSONObject

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object CheckInHelper {

    private val tag = CheckInHelper::class.java.simpleName
    private val checkInUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/check_in/"
    private val checkOutUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/check_out/"

    /**
     * Copy read from preferences by getCheckInResult. It is loaded only while it is still empty,
     * and persistResponse never updates it.
     */
    private var cachedResponse: String = ""
    private var liveResult: MutableLiveData<String> = MutableLiveData()
    /**
     * A HashSet, so adding the same listener instance twice keeps only one entry.
     */
    private val checkInListeners = HashSet<CheckInListener>()
    private val checkOutListeners = HashSet<CheckOutListener>()

    fun addCheckInListener(listener: CheckInListener) {
        checkInListeners.add(listener)
    }

    fun addCheckOutListener(listener: CheckOutListener) {
        checkOutListeners.add(listener)
    }

    /**
     * Posts a check-in for the scene in the background; a successful non-empty response is stored,
     * then the callback and the check-in listeners get the result on the main thread.
     */
    @JvmStatic
    fun checkIn(scene: Int, callback: ResultCallback<JSONObject>?) {
        CancelableTaskManager.inst().commit(object : Runnable {
            override fun run() {
                try {
                    val params = HashMap<String, String>(1)
                    params["scene"] = "$scene"
                    params["api_version"] = "1.6"

                    val result = NetworkSender.doPost(JSONObjectParser(),  checkInUrl,params)
                    Handler(Looper.getMainLooper()).post {
                        // Storing before notifying means callbacks that call getCheckInResult
                        // already see the new body. Failed, null or empty results leave the stored
                        // body unchanged.
                        result?.takeIf { it.isSuccess }?.data?.toString()?.takeIf { it.isNotEmpty() }?.run(::persistResponse)
                        callback?.onResult(scene, result)

                        checkInListeners.forEach { it.onJsonResult(scene, result) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Failures still reach the callback and the listeners, as an error result that
                    // carries the exception, and nothing is persisted.
                    Handler(Looper.getMainLooper()).post {
                        val errorResult = ModelResult.getError<JSONObject>(10000002, e.message, null)
                        errorResult.setException(e)

                        callback?.onResult(scene, errorResult)

                        checkInListeners.forEach { it.onJsonResult(scene, errorResult) }
                    }
                }
            }
        })
    }

    private fun persistResponse(s: String) {
        liveResult.value = s
        SharedPreferencesUtil
            .getSharedPreferences("last_check_in_response")
            .edit()
            .putString("check_in_result", s)
            .apply()
    }

    /**
     * Posts a check-out in the background and reports whether it went through
     * to the callback and the check-out listeners on the main thread.
     */
    fun checkOut(callback: CheckOutCallback) {
        CancelableTaskManager.inst().commit(CheckOutTask(callback))
    }

    /**
     * A non-empty in-memory body is returned at once. Otherwise the preferences copy is loaded and
     * pushed into the LiveData only when it differs, which avoids a redundant observer update. For
     * example, on a fresh start liveResult holds null, so the stored body is read and set once.
     * Call this on the main thread, since it may set the value.
     */
    fun getCheckInResult(): MutableLiveData<String>{
        if(!TextUtils.isEmpty(liveResult.value)){
            return liveResult
        }
        if(TextUtils.isEmpty(cachedResponse)){
            cachedResponse = SharedPreferencesUtil.getSharedPreferences("last_check_in_response").getString(
                "check_in_result", ""
            ) ?: ""
        }
        if(liveResult.value != cachedResponse){
            liveResult.value = cachedResponse
        }
        return liveResult
    }

    /**
     * Parses the current check-in body. When nothing is stored, parsing the empty text throws and
     * null is returned. A body without the field gives an empty string from optString.
     */
    fun getCreativeLevelSchema(): String? {
        return try {
            val data = JSONObject(getCheckInResult().value ?: "")
            data.optString("creative_level_schema")
        } catch (e: Exception) {
            Logger.e(tag, "failed to local create level info, e=$e")
            null
        }
    }

    interface ResultCallback<T> {
        fun onResult(scene: Int, result: ModelResult<T>)
    }

    interface CheckInListener {
        fun onJsonResult(scene: Int, result: ModelResult<JSONObject>)
    }

    interface CheckOutCallback {
        fun onCheckOutDone(success: Boolean)
    }

    interface CheckOutListener {
        fun onCheckOutResult(success: Boolean)
    }

    /**
     * Success means only that doPost returned without throwing; the response is not inspected.
     * Both outcomes go first to the callback and then to every check-out listener, on the main
     * thread.
     */
    class CheckOutTask(private val callback: CheckOutCallback) : Runnable {

        override fun run() {
            try {
                HttpService
                    .with(checkOutUrl)
                    .connectTimeOut(500)
                    .readTimeOut(500)
                    .writeTimeOut(500)
                    .doPost()
                Handler(Looper.getMainLooper()).post {
                    callback.onCheckOutDone(true)

                    checkOutListeners.forEach { it.onCheckOutResult(true) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post {
                    callback.onCheckOutDone(false)

                    checkOutListeners.forEach { it.onCheckOutResult(false) }
                }
            }
        }
    }

}
