/*
 * Per-owner holder for comment panel parameters: hint text and maximum length as LiveData, plus a
 * plain visibility flag. get returns null for a Fragment that is detached or has no context;
 * otherwise it fetches the instance through the shared factory under a fixed string key.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory

class CommentPanelParamViewModel : ViewModel() {
    companion object {
        @JvmStatic
        fun get(viewModelStoreOwner: ViewModelStoreOwner): CommentPanelParamViewModel? {
            return if (viewModelStoreOwner is Fragment
                && (viewModelStoreOwner.isDetached || viewModelStoreOwner.context == null)
            ) {
                null
            } else {
                ViewModelProvider(
                    viewModelStoreOwner,
                    ViewModelProviderFactory.factory
                ).get(
                    "CommentPanalParamViewModel",
                    CommentPanelParamViewModel::class.java
                )
            }
        }
    }

    private val hintText = MutableLiveData<String?>()
    var panelVisible = false
    private val maxLength = MutableLiveData<Int>()
}
