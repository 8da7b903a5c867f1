/*
 * Process-wide holder for a card flag and two cached texts; reset restores false and empty
 * strings.
 */
package com.bytedance.awemeopen.apps.framework.card

object CardState {
    var enabled: Boolean = false
    var cachedText: String = ""
    var cachedSubText: String = ""

    fun reset() {
        enabled = false
        cachedText = ""
        cachedSubText = ""
    }
}
