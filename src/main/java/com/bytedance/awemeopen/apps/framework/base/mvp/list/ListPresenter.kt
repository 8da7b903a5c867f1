/*
 * Forwards list results to the attached view and does nothing when no view is attached. A missing
 * or empty first result selects the empty state; any other result clears the empty state before
 * the data is handed over. Errors reach the view as new RuntimeExceptions with no message.
 */
package com.bytedance.awemeopen.apps.framework.base.mvp.list

import com.bytedance.awemeopen.apps.framework.base.mvp.ApiService
import com.bytedance.awemeopen.apps.framework.base.mvp.BasePresenter

open class ListPresenter<MODEL: ApiService, VIEW: IBaseListView<*>> : BasePresenter<MODEL, VIEW>() {

    fun showLoading() {
        view?.showLoading()
    }

    fun showData(data: List<*>?, refreshed: Boolean) {
        val fragment = view ?: return
        if (data.isNullOrEmpty()) {
            fragment.showEmpty()
        } else {
            fragment.hideEmpty()
            (fragment as IBaseListView<Any?>).showData(data as MutableList<Any?>, refreshed)
        }
    }

    fun showError() {
        view?.showError(RuntimeException())
    }

    fun hideLoading() {
        view?.hideLoading()
    }

    fun appendData(data: List<*>?, append: Boolean) {
        // Unlike showData, a null or empty list is passed through unchanged and no empty state is
        // chosen.
        val fragment = view ?: return
        (fragment as IBaseListView<Any?>).appendData(data as MutableList<Any?>?, append)
    }

    fun showAppendError() {
        view?.showAppendError(RuntimeException())
    }
}
