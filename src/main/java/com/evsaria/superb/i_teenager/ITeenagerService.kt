package com.evsaria.superb.i_teenager

import android.app.Activity
import android.app.Application
import com.evsaria.superb.i_teenager.depend.TeenagerDepend
import com.evsaria.superb.i_teenager.listener.TeenagerModeListener

/**
 * Teenager mode: the daily prompt, the child feed screen, and switching the mode on and off.
 */
interface ITeenagerService {
    fun enable(): Boolean

    fun setTeenModeEnable(enable: Boolean)

    fun init(application: Application, teenagerDepend: TeenagerDepend)

    fun tryShowTeenagerModeDialog(activity: Activity)

    /** Opens the teenager feed when the mode is on; true when it did. */
    fun tryEnterTeenagerMode(activity: Activity): Boolean

    fun registerTeenagerModeStatusListener(listener: TeenagerModeListener)

    fun unregisterTeenagerModeStatusListener(listener: TeenagerModeListener)

    fun isInTeenagerMode(): Boolean

    fun startTeenagerMode(activity: Activity?, enterFrom: String)

    fun closeTeenagerMode(activity: Activity?, enterFrom: String)

    /** The intent extra key an activity sets to stay open in teenager mode. */
    fun getSupportTeenagerModeKey(): String
}
