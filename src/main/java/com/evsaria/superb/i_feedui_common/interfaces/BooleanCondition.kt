package com.evsaria.superb.i_feedui_common.interfaces

/**
 * A switch a feed feature asks before it runs.
 */
interface BooleanCondition {
    fun isEnabled(): Boolean
}
