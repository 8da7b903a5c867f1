package com.evsaria.android.uikit.base.dialog

/** The app's base dialog under the name some dialogs extend. */
typealias SSDialog = BaseDialog
