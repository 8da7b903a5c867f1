package com.evsaria.android.i_chooser

/** One medium the user picked in the chooser: the local file it is. */
interface IChooserModel {
    val filePath: String?

    /** The medium's kind as the media store gives it (1: video). */
    val type: Int
}
