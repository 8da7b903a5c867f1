/*
 * Diffs two item lists on the calling thread and sends the resulting change notifications to the
 * adapter; Java calls it as RecyclerDiffUtils.dispatchDiff.
 */
@file:JvmName("RecyclerDiffUtils")

package com.bytedance.awemeopen.apps.framework.utils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

fun <T> dispatchDiff(
    adapter: RecyclerView.Adapter<*>,
    oldDataList: List<T>,
    newDataList: List<T>?
) {
    // A null new list is passed on as an empty list.
    val diffCallback = DiffCallback(oldDataList, newDataList.orEmpty())
    val diffResult = DiffUtil.calculateDiff(diffCallback)
    diffResult.dispatchUpdatesTo(adapter)
}
