/*
 * Start, stop and destroy callbacks that AdDepend.createViewHolder receives as lifecycle.
 */
package com.evsaria.android.sp_module.shortplay.depend

interface ViewCallback {
    fun onStart()
    fun onStop()
    fun onDestroy()
}
