package com.evsaria.android.i_web

import android.content.Context
import org.json.JSONObject

/**
 * What the web part needs from the app host: the pay flow behind app.pay and the old "pay" handler.
 * The callback gets true when the order is paid.
 */
interface WebDepend {
    fun pay(context: Context, data: JSONObject, res: JSONObject?, callback: (Boolean) -> Unit)
}
