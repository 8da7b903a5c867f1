/*
 * Single-method callback through which a component asks its owner to close it.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

interface ClosableListener {
    fun close()
}
