/*
 * Pull-to-refresh header that is not a view itself: it returns a DmtStatusView, built by its own
 * createEmptyView, from getView. It switches that view between loading and error as the refresh
 * state changes. Apart from getView, getSpinnerStyle and the state handler, the overrides ignore
 * their arguments and either do nothing or return constants.
 */
package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView.Builder
import com.scwang.smartrefresh.layout.a.f
import com.scwang.smartrefresh.layout.a.h
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class RefreshHeader(context: Context) : f {
    override fun getView(): View {
        return statusView
    }

    /**
     * getView is declared above this property but can only be called after construction, by which
     * time it is set.
     */
    private val statusView: DmtStatusView = createEmptyView(context)

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun a(kernel: h, height: Int, extendHeight: Int) {
    }

    override fun a(fraction: Float, maxDragHeight: Int, height: Int) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun b(refreshLayout: i, height: Int, maxDragHeight: Int) {
    }

    /**
     * Returns 500 whether success is true or false, where LoadMoreFooter returns 200 from the same
     * method.
     */
    override fun a(layout: i, success: Boolean): Int {
        return 500
    }

    override fun a(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {
    }

    override fun a(): Boolean {
        return false
    }

    override fun a(refreshLayout: i, height: Int, maxDragHeight: Int) {
    }

    override fun a(
        refreshLayout: i,
        oldState: RefreshState,
        newState: RefreshState,
    ) {
        // Unlike in the footer, the idle None state shows loading here, and nothing in this class
        // resets the view. Every state not listed shows the error view.
        when (newState) {
            RefreshState.Refreshing, RefreshState.PullDownToRefresh, RefreshState.None -> statusView.showLoading()
            else -> statusView.showError()
        }
    }

    companion object {
        fun createEmptyView(context : Context): DmtStatusView {
            val statusView : DmtStatusView = object : DmtStatusView(context) {
                override fun showLoading() {
                    super.showLoading()
                }

                override fun showError() {
                    super.showError()
                }
            }
            // Built the same way as in LoadMoreFooter.createEmptyView: the inflated root must be a
            // TextView, or the cast throws.
            val noMoreDataView =
                LayoutInflater.from(context)
                    .inflate(R.layout.aos_view_default_empty_list, null) as TextView
            noMoreDataView.gravity = Gravity.CENTER
            noMoreDataView.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse4))

            statusView.setBuilder(Builder.create(context).setErrorView(R.string.aos_load_status_click_retry
                ) { }
                .setEmptyView(noMoreDataView)
            )
            return statusView
        }
    }

}
