// Stand-in for the Rifle hybrid-container SDK (initializer.bridge.BridgeArgs): the message a bridge event carries.
package com.bytedance.ies.android.rifle.initializer.bridge

interface BridgeArgs
