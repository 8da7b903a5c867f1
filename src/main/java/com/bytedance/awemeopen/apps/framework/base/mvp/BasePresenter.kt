/*
 * Holds the model and view for a presenter; they change only through the attach and clear methods,
 * and detachView also drops the model through clearModel.
 */
package com.bytedance.awemeopen.apps.framework.base.mvp

open class BasePresenter<MODEL: ApiService, VIEW: BaseListView> {

    var model: MODEL? = null
        private set
    protected var view: VIEW? = null
        private set

    val isViewAttached: Boolean
        get() = view != null

    open fun attachView(view: VIEW) {
        this.view = view
    }

    open fun attachModel(model: MODEL) {
        this.model = model
    }

    open fun clearModel() {
        model = null
    }

    open fun detachView() {
        view = null
        clearModel()
    }
}
