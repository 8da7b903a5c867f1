package com.bytedance.awemeopen.common.view

import android.view.View

interface ViewHolderCallback {
    /**
     * The result is nullable, so callers must handle a holder that has no view.
     */
    fun getView(): View?

    fun reset()

    fun isBound(): Boolean
}
