package com.evsaria.android.tools.ipc

import android.content.Context
import android.net.Uri
import android.os.IBinder

/**
 * Gets the binder a ContentProvider of the app hands out (call "getBinder", the binder under
 * "binder" in the result), so another process can call the main process; null when there is none.
 */
object IpcBinderProvider {
    @JvmStatic
    fun getBinder(context: Context, uri: Uri): IBinder? {
        return try {
            context.contentResolver.call(uri, "getBinder", null, null)?.getBinder("binder")
        } catch (e: Exception) {
            null
        }
    }
}
