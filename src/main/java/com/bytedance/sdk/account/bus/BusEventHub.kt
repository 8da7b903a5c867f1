/*
 * Marker interface with no members; the empty companion allows companion extensions on
 * BusEventHub.
 */
package com.bytedance.sdk.account.bus

interface BusEventHub {
    companion object
}
