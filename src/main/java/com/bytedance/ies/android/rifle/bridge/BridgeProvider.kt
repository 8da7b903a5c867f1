/*
 * Contract for a bridge implementation: it receives a BridgeDepend through setDepend and exposes
 * prepare.
 */
package com.bytedance.ies.android.rifle.bridge

interface BridgeProvider {
    fun prepare()
    fun setDepend(depend: BridgeDepend)
}
