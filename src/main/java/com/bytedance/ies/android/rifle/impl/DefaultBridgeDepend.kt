/*
 * Default bridge dependency with no behaviour, handed to reflectively loaded bridge providers.
 */
package com.bytedance.ies.android.rifle.impl

import com.bytedance.ies.android.rifle.bridge.BridgeDepend

class DefaultBridgeDepend : BridgeDepend
