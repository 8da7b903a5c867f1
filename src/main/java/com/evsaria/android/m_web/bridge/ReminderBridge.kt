/*
 * Exposes three JS bridge calls that add, delete and check a reminder by title, all handled by the
 * ReminderManager singleton. Each call URL-decodes the title as UTF-8, asks ContextSupplier for
 * the top activity, and passes both to the manager along with a callback object that holds the
 * bridge context. The callback answers the page later, turning the manager's outcome into a bridge
 * success or an error with an empty JSON object. A bad title or a missing activity answers the
 * page with an error at once, and the manager is not called.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.reminder.ReminderManager
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class ReminderBridge {
    @BridgeMethod(value = "app.addReminderEvent")
    fun addReminderEvent(@BridgeContext bridgeContext: IBridgeContext,
                         @BridgeParam("reminder_title") reminderTitle:String,
                         @BridgeParam("reminder_time") reminderTime:Int,
                         @BridgeParam("duration_minutes") duration:Int,
                         @BridgeParam("reminder_count") reminderCount:Int) {
        // Only zero is rejected here. Negative times or counts, and any duration including zero,
        // go on to the manager unchanged.
        if (reminderTime == 0 || reminderCount == 0) {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
            return
        }
        val string: String
        try {
            // Decoding turns escapes and '+' into characters, so "Team%20call+now" becomes "Team
            // call now". The decoded string is also the title passed to the callback.
            string = URLDecoder.decode(reminderTitle, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
            return
        } catch (e: IllegalArgumentException) {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
            return
        }

        // The manager is given an activity rather than the application context. With no top
        // activity, the page gets an error and nothing is added.
        val activity = ContextSupplier.getTopActivity()
        if (activity != null) {
            ReminderManager.getInstance().addReminder(activity,
            string, reminderTime, duration, reminderCount, ReminderAddCallback(string, reminderTime, duration, reminderCount, bridgeContext))
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
        }


    }

    /**
     * The manager reports the add's outcome through this object, and each handler answers the
     * page's pending call with one bridgeContext.callback.
     */
    class ReminderAddCallback(private val reminderTitle:String,
                            private val reminderTime:Int,
                            private val duration:Int,
                            private val reminderCount:Int,
                            private val bridgeContext: IBridgeContext): ReminderManager.AddReminderCallback {
        override fun onSuccess() {
            bridgeContext.callback(BridgeResult.createSuccessResult())
        }

        /**
         * The manager's errorMessage is not passed on, so the page sees only an error result with
         * an empty JSON object.
         */
        override fun onFailure(errorMessage: String?) {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
        }

    }

    /**
     * Unlike the add call, delete takes only the title and has no range check, so decoding and
     * finding an activity are its only local failures.
     */
    @BridgeMethod(value = "app.deleteReminderEvent")
    fun deleteReminderEvent(@BridgeContext bridgeContext: IBridgeContext,
                         @BridgeParam("reminder_title") reminderTitle:String) {
        val string: String
        try {
            string = URLDecoder.decode(reminderTitle, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
            return
        } catch (e: IllegalArgumentException) {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
            return
        }

        val activity = ContextSupplier.getTopActivity()
        if (activity != null) {
            ReminderManager.getInstance().deleteReminder(activity,
            string, ReminderDeleteCallback(string, bridgeContext))
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
        }
    }

    class ReminderDeleteCallback(private val reminderTitle: String,
                                 private val bridgeContext: IBridgeContext): ReminderManager.DeleteReminderCallback {
        override fun onSuccess() {
            bridgeContext.callback(BridgeResult.createSuccessResult())
        }

        override fun onFailure() {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
        }

    }

    /**
     * Success carries no data, so the page learns the check's outcome only from whether it gets a
     * success or an error result.
     */
    @BridgeMethod(value = "app.checkReminderEvent")
    fun checkReminderEvent(@BridgeContext bridgeContext: IBridgeContext,
                         @BridgeParam("reminder_title") reminderTitle:String) {
        val string: String
        try {
            string = URLDecoder.decode(reminderTitle, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
            return
        } catch (e: IllegalArgumentException) {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
            return
        }

        val activity = ContextSupplier.getTopActivity()
        if (activity != null) {
            ReminderManager.getInstance().checkReminder(activity,
            string, ReminderCheckCallback(string, bridgeContext))
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
        }
    }

    class ReminderCheckCallback(private val reminderTitle: String,
                                 private val bridgeContext: IBridgeContext): ReminderManager.CheckReminderCallback {
        override fun onSuccess() {
            bridgeContext.callback(BridgeResult.createSuccessResult())
        }

        override fun onFailure() {
            bridgeContext.callback(BridgeResult.createErrorResult(null, JSONObject()))
        }

    }

}
