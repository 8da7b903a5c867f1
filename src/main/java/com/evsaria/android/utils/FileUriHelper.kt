/*
 * Turns a file into a Uri: a plain file Uri below API 24, and otherwise a FileProvider content Uri
 * whose authority is the package name plus .file_provider.
 */
package com.evsaria.android.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

class FileUriHelper {
    companion object {
        fun toUri(context: Context, file: File): Uri {
            return if (Build.VERSION.SDK_INT < 24)
                Uri.fromFile(file)
            else
                FileProvider.getUriForFile(context, "${context.packageName}.file_provider", file)
        }
    }
}
