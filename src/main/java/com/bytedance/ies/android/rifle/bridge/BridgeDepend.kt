/*
 * Marker interface for the dependency handed to a bridge provider; it declares no members.
 */
package com.bytedance.ies.android.rifle.bridge

interface BridgeDepend {
}
