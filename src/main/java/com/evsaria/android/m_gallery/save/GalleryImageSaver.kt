/*
 * Forwards image saves and availability checks to the shared MediaSaveHost instance, passing along
 * the option held by a SaveParam.
 */
package com.evsaria.android.m_gallery.save

import android.content.Context
import android.net.Uri
import com.evsaria.android.media.MediaSaveHost
import java.io.File

object GalleryImageSaver {

    fun saveImage(context: Context, uri: Uri, targetFile: File, param: SaveParam) {
        MediaSaveHost.instance().save(context, uri, targetFile, param.option)
    }

    fun isAvailable(): Boolean {
        return MediaSaveHost.instance().isAvailable
    }
}
