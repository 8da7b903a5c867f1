package com.bytedance.awemeopen.common.view

import android.view.View

interface ViewHolderCallback {
    /**
     * The result is nullable, so callers must handle a holder that has no view.
     */
    fun getView(): View?

    fun reload()

    fun isLoaded(): Boolean

    /** Goes back inside the held view; false when it has nothing to go back to. */
    fun handleBack(): Boolean
}
