/*
 * Holds the shared tag string, exposed to Java as a static.
 */
package com.evsaria.android.sp_module.shortplay

object ShortPlayConstants {

    @JvmStatic
    var tag = "shortplay"
        private set

}
