/*
 * Single-method callback interface, usable as a lambda, that signals a fission event.
 */
package com.evsaria.android.base.fission

fun interface FissionCallback {

    fun onFissionEvent()
}
