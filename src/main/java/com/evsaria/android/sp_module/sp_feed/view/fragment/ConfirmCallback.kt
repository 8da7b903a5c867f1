/*
 * Receives the outcome of a confirm dialog: confirmed or cancelled.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment

interface ConfirmCallback {
    fun onConfirm()
    fun onCancel()
}
