/*
 * Joins the void, finish and start callback types and adds a refresh hook.
 */
package com.bytedance.awemeopen.common.view

import com.bytedance.awemeopen.domain.base.callback.FinishCallback
import com.bytedance.awemeopen.domain.base.callback.StartCallback
import com.bytedance.awemeopen.domain.base.callback.VoidCallback

interface ViewCallback: VoidCallback, FinishCallback, StartCallback {
    fun refresh()
}
