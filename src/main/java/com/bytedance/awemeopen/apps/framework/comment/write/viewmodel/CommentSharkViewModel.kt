/*
 * Records when the comment keyboard panel is first shown for an owner. get returns the instance
 * through the shared factory under the default class key. onKeyboardPanelShown stamps and logs the
 * wall-clock time only on its first call and then clears the pending flag.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory

class CommentSharkViewModel : ViewModel() {
    companion object {
        @JvmStatic
        fun get(viewModelStoreOwner: ViewModelStoreOwner): CommentSharkViewModel {
            return ViewModelProvider(
                viewModelStoreOwner,
                ViewModelProviderFactory.factory
            ).get(CommentSharkViewModel::class.java)
        }
    }

    //panelShowPending 用于记录键盘面板显示事件
    private var panelShowPending = true
    private var panelShowTime: Long = 0L
    private var sharkActive = true
    private var sharkEnabled = true


    fun onKeyboardPanelShown() {
        // Later calls skip this branch, so panelShowTime keeps the first display time.
        if (panelShowPending) {
            panelShowTime = System.currentTimeMillis()
            Log.i("CommentSharkViewModel", "aweme onKeyboardPanelShowTime panelShowTime $panelShowTime")
        }
        panelShowPending = false
    }

}
