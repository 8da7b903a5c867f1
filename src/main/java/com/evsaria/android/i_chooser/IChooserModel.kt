package com.evsaria.android.i_chooser

/** One medium the user picked in the chooser: the local file it is. */
interface IChooserModel {
    val filePath: String?
}
