/*
 * Holds a process-wide flag, switched on by user-top tag header clicks.
 */
package com.evsaria.superb.feedui.adapter

object TagGuideFlag {
    private var enabled = false
    public fun setEnabled(value: Boolean) {
        enabled = value
    }
}
