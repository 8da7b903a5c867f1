/*
 * Listener for the confirm button of the download dialog: it keeps the download arguments and
 * passes them to the handler's storage permission request, whichever button index it receives.
 */
package com.bytedance.ies.android.rifle.depend

import android.content.Context
import android.content.DialogInterface

internal class ConfirmDownloadClickListener(
    private val context: Context,
    private val handler: WebDownloadHandler,
    private val url: String,
    private val contentDisposition: String?,
    private val mimeType: String?,
    private val userAgent: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.requestStoragePermission(context, url, contentDisposition, mimeType, userAgent)
    }
}
