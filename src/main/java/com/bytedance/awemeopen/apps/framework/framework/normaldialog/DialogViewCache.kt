/*
 * Wraps the dialog's inflated content view so it can be passed to the creation listener.
 */
package com.bytedance.awemeopen.apps.framework.framework.normaldialog

import android.util.SparseArray
import android.view.View

@Suppress("CanBeParameter")
class DialogViewCache(private val view: View){

    private val views = SparseArray<View>()


    companion object Factory {
        fun wrap(view: View) = DialogViewCache(view)
    }
}
