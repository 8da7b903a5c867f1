package com.ss.android.ad.lynx.components.dynamic.handler

import com.ss.android.ad.lynx.components.dynamic.ComponentDataParams

/**
 * One step of a ComponentDataTask chain: it says whether it can serve the task's params, serves
 * them (null is a miss) and hears how that went.
 */
abstract class AbsComponentDataHandler {
    /** Set by the task just before this handler runs. */
    var params: ComponentDataParams? = null

    abstract fun canHandle(): Boolean

    abstract fun doHandle(): ByteArray?

    open fun onHandleSuccess(result: ByteArray) {
    }

    open fun onHandleFailed() {
    }
}
