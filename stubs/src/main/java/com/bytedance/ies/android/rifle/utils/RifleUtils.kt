// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.RifleUtils): the shared Gson of the container.
package com.bytedance.ies.android.rifle.utils

import com.google.gson.Gson

object RifleUtils {
    @JvmStatic
    val gson: Gson by lazy { Gson() }
}
