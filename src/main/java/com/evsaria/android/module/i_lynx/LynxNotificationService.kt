/*
 * Gives a channel id and builds a checkable notification view from template, data and layout.
 */
package com.evsaria.android.module.i_lynx

import android.content.Context

interface LynxNotificationService {
    fun getChannelId(): String?

    fun createNotification(
        context: Context,
        template: String,
        data: String?,
        layoutId: Int,
        openSettings: Boolean
    ): LynxCheckableView?
}
