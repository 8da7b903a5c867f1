/*
 * Dialog-side share controls; unlike ShareContentProvider, its QR bitmap is never null.
 */
package com.evsaria.android.i_sharecontroller

import android.graphics.Bitmap

interface ShareDialogHost {

    fun dismiss()

    fun setCancelable(cancelable: Boolean)

    fun setShareText(channelName: String)

    fun isShowing(): Boolean

    fun getQrCode(): Bitmap

}
