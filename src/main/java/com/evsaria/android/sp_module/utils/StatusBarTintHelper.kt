/*
 * Holds an activity, an optional root view, a bit-16 flag value, a log tag and the activity's
 * tintManager, which is read once at construction.
 */
package com.evsaria.android.sp_module.utils

import android.view.View
import com.bytedance.ies.uikit.base.AbsActivity
import com.bytedance.ies.uikit.statusbar.b

class StatusBarTintHelper(private val activity: AbsActivity, private val rootView: View?) {
	private val tagName = StatusBarTintHelper::class.java.simpleName
	private val tintFlag = 1.shl(16)

	private var tintManager: b? = activity.tintManager
}
