/*
 * Sealed set of toast payloads, with only TextToast carrying text to display.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

sealed class ToastType {
    class TextToast(toast: String) : ToastType() {
        val text = toast
    }
}
