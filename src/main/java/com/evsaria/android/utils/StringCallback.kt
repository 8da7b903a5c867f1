/*
 * Callback interface that receives one String result through its onResult method.
 */
package com.evsaria.android.utils

interface StringCallback {

    fun onResult(result: String)

}
