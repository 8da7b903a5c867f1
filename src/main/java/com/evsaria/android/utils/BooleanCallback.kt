/*
 * Callback interface that receives a single boolean value through onChanged.
 */
package com.evsaria.android.utils

interface BooleanCallback {

    fun onChanged(value: Boolean)

}
