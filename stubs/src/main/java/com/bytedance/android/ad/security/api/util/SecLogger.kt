// Stand-in for the ad security SDK's logger (com.bytedance.android.ad.security.api.util.SecLogger):
// writes to the Android log under an "AdSec-" tag.
package com.bytedance.android.ad.security.api.util

import android.util.Log

object SecLogger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d("AdSec-$tag", msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        i(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i("AdSec-$tag", msg)
    }
}
