/*
 * Keeps a comment page's parameters in a MutableLiveData, exposed inside the class only through a
 * read-only LiveData.
 */
package com.bytedance.awemeopen.apps.framework.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosBottomSheetViewModel

class CommentListViewModel: AosBottomSheetViewModel() {
    private val mutablePageParam = MutableLiveData<CommentPageParam>()
    private val pageParam: LiveData<CommentPageParam> = mutablePageParam
}
