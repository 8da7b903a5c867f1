// Stand-in for the rifle base runtime SDK (depend.DialogBuilder): what a host-styled dialog shows.
package com.bytedance.ies.android.base.runtime.depend

import android.app.Activity
import android.content.DialogInterface

class DialogBuilder(
    val activity: Activity,
    val title: String? = null,
    val message: String? = null,
    val actionValue: String? = null,
    val listener: DialogInterface.OnClickListener? = null,
    val cancelValue: String? = null,
    val cancelListener: DialogInterface.OnClickListener? = null
)
