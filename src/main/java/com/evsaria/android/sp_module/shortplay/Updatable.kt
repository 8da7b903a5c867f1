/*
 * Refresh hook plus active check; ShortPlayBaseView leaves both to subclasses.
 */
package com.evsaria.android.sp_module.shortplay

interface Updatable {

    fun update()

    fun isActive(): Boolean

}
