/*
 * Screen-side contract for a paged list, which the presenter uses to switch between loading, data,
 * empty and error states for the first load and for appends.
 */
package com.bytedance.awemeopen.apps.framework.base.mvp.list

import com.bytedance.awemeopen.apps.framework.base.mvp.BaseListView

interface IBaseListView<ITEM>: BaseListView {

    fun showLoading()

    fun showError(exception: Exception)

    fun showData(data: MutableList<ITEM>, refresh: Boolean)

    fun showEmpty()

    fun showAppendError(exception: Exception)

    fun appendData(data: MutableList<ITEM>?, append: Boolean)

    fun hideEmpty()

    fun hideLoading()
}
