package com.evsaria.android.i_chooser

import com.evsaria.android.base.model.ImageModel

/**
 * One medium the user picked in the chooser: the local file it is. The other facts default to
 * "unknown" (null, 0, id -1) for models that only know their file.
 */
interface IChooserModel {
    val filePath: String?

    /** The medium's kind as the media store gives it (1: video). */
    val type: Int

    val imageInfo: ImageModel? get() = null
    val thumbImageInfo: ImageModel? get() = null
    val editorFilePath: String? get() = null
    val mimeType: String? get() = null
    val postUri: String? get() = null
    val thumbnail: String? get() = null
    /** When the medium was taken, in ms. */
    val date: Long get() = 0L
    val id: Long get() = -1L
    val fileSize: Long get() = 0L
    /** Video length in ms; 0 for images. */
    val duration: Long get() = 0L
    val width: Int get() = 0
    val height: Int get() = 0
}
