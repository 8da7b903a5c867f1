/*
 * Joins the void, list and finish callbacks into one listener, with list items typed as nullable
 * Any.
 */
package com.bytedance.awemeopen.common.view

import com.bytedance.awemeopen.domain.base.callback.FinishCallback
import com.bytedance.awemeopen.domain.base.callback.ListCallback
import com.bytedance.awemeopen.domain.base.callback.VoidCallback

interface ViewListener: VoidCallback, ListCallback<Any?>, FinishCallback {
}
