package com.evsaria.android.video.dialog

/** Told when a dialog over a playing video shows or goes away. */
interface VideoDialogListener {
    fun onShowDialog()

    fun onDismissDialog()
}
