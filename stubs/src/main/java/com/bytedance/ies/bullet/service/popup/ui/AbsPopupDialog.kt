// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.popup.ui.AbsPopupDialog): the dialog window a popup
// fragment shows its content in.
package com.bytedance.ies.bullet.service.popup.ui

import android.app.Dialog
import android.content.Context

open class AbsPopupDialog @JvmOverloads constructor(context: Context, theme: Int = 0) : Dialog(context, theme)
