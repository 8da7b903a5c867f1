package com.bytedance.sdk.ttlynx.container.popup

import android.app.Dialog
import android.content.Context

/**
 * The window of a popup fragment: full screen, transparent and without a title, so the fragment's
 * own mask and body are all that shows.
 */
open class TTLynxPopUpDialog(context: Context?) :
    Dialog(context!!, android.R.style.Theme_Translucent_NoTitleBar)
