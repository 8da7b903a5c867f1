/*
 * Message callback for CellChangeManager's WeakHandler. It discards every message, since only
 * posted Runnables are used.
 */
package com.evsaria.android.module.feed.repo.manager

import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler

internal object NoOpHandler : WeakHandler.IHandler {
    override fun handleMsg(msg: Message?) {
        // No-op
    }
}
