// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.popup.anim.IPopupAnimation): the enter animation
// of a popup: reset to its start state, then animate in.
package com.bytedance.sdk.ttlynx.container.popup.anim

interface IPopupAnimation {
    fun reset()
    fun animateIn()
}
