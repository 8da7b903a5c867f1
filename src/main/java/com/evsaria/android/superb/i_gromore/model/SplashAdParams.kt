/*
 * Plain holder of a splash slot id, source and timeout; the timeout defaults to 0.
 */
package com.evsaria.android.superb.i_gromore.model

class SplashAdParams {
    var slotId: String? = null
    var adSource: String? = null
    var timeoutMillis: Int = 0
}
