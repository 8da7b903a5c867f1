package com.evsaria.android.i_update

import android.app.Activity
import org.json.JSONObject

/** What the app gives the update check: where to ask, which screen to show the prompt on, how to report. */
interface IUpdateConfig {
    fun getCheckVersionUrl(): String
    fun getTopActivity(): Activity?
    fun getAppName(): String
    fun reportStatusRate(reportId: String, errLevel: Int, extendJson: JSONObject?)
}
