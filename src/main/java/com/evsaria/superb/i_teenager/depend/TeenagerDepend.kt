package com.evsaria.superb.i_teenager.depend

import android.app.Activity
import com.evsaria.android.business_utils.parser.IModelParser

/**
 * What teenager mode needs from the app: the prompt dialog's server config, the child feed's parser,
 * the device key reported on every switch, and the app's own steps on entering and leaving the mode.
 */
interface TeenagerDepend {
    /** The dialog config of this type and id, or null when the server sent none. */
    fun getDialogConfig(type: Int, id: Long): Any?

    fun recordDialogShown(id: Long)

    fun getFeedParser(): IModelParser<Any>

    fun getDeviceKey(): String

    fun onEnterTeenagerMode(activity: Activity)

    fun onExitTeenagerMode(activity: Activity)
}
