/*
 * Returns UIUtils.dip2Px for 5f with the application context, truncated to Int and recomputed each
 * call.
 */
package com.evsaria.superb.feedui.docker.part

import com.bytedance.common.utility.UIUtils
import com.evsaria.android.utils.ContextSupplier

object DpFiveProvider : () -> Int {
    override fun invoke(): Int {
        return UIUtils.dip2Px(ContextSupplier.getApplicationContext(), 5f).toInt()
    }
}
