/*
 * Callback pair that is notified when a collapsible text view switches between its two states.
 */
package com.bytedance.sdk.djx.core.expand

interface ExpandListener {

    fun onExpand()

    fun onFold()
}
