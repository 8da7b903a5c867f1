/*
 * Single-method contract for objects that can release what they hold.
 */
package com.evsaria.android.sp_module.shortplay

interface Resettable {

    fun release()

}
