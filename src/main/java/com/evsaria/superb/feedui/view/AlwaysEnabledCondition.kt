/*
 * A stateless BooleanCondition that reports enabled on every call.
 */
package com.evsaria.superb.feedui.view

import com.evsaria.superb.i_feedui_common.interfaces.BooleanCondition

class AlwaysEnabledCondition: BooleanCondition {

    override fun isEnabled(): Boolean {
        return true
    }

}
