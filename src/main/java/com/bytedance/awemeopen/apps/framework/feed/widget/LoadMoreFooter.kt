/*
 * Footer for a pull-to-load list that mirrors refresh states onto a DmtStatusView: idle and
 * finished states clear it, Loading shows its loading state, and any other state shows the retry
 * error view. The status view is built by createEmptyView before the init block inflates the
 * segment layout into the footer. getView sizes that status view and returns it, not the footer
 * itself. Most other overrides ignore their arguments and either do nothing or return constants.
 */
package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView.Builder
import com.bytedance.awemeopen.apps.framework.comment.util.CommentLogTag
import com.bytedance.awemeopen.apps.framework.feed.follow.view.TabViewSpacing
import com.scwang.smartrefresh.layout.a.e
import com.scwang.smartrefresh.layout.a.h
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import kotlin.math.roundToInt

class LoadMoreFooter @JvmOverloads constructor(
    context: Context,
) : com.scwang.smartrefresh.layout.e.a(context, null, 0), e {

    /**
     * Initialized as a property before the init block runs, so it exists before any override is
     * called. getView and dmtStatusView both return this same instance.
     */
    private val statusView: DmtStatusView = createEmptyView(context)

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        // attachToRoot is true, so the layout's views become children of this footer.
        LayoutInflater.from(context)
            .inflate(R.layout.aos_series_load_more_segment_view, this, true)
        // Stores the same SpinnerStyle.Translate that getSpinnerStyle reports.
        x = SpinnerStyle.Translate
    }

    val dmtStatusView: DmtStatusView
        get() = statusView

    override fun setPrimaryColors(vararg colors: Int) {
    }

    /**
     * Ignores the kernel and both heights and only clears the status view.
     */
    override fun a(kernel: h, height: Int, extendHeight: Int) {
        statusView.reset()
    }

    override fun a(
        refreshLayout: i, oldState: RefreshState,
        newState: RefreshState,
    ) {
        // None, PullUpToLoad, ReleaseToLoad and LoadFinish clear the status view, Loading shows the
        // loading state, and every other state falls through to the error view.
        when (newState) {
            RefreshState.None, RefreshState.PullUpToLoad,
            RefreshState.ReleaseToLoad, RefreshState.LoadFinish -> statusView.reset()
            RefreshState.Loading -> statusView.showLoading()
            else -> statusView.showError()
        }
    }

    override fun a(fraction: Float, maxDragHeight: Int, height: Int) {
    }

    /**
     * The size is applied again on every call before the status view is returned. At a display
     * density of 2.75, the 34dp height becomes 93.5px and rounds to 94. The 10dp top margin
     * becomes 27.5px and rounds to 28.
     */
    override fun getView(): View {
        // Sizes given in dp, converted with the system display metrics
        CommentLogTag.setHeight(
            statusView,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        TabViewSpacing.setTopMargin(
            statusView,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        return statusView
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun a(refreshLayout: i, height: Int, maxDragHeight: Int) {
    }

    override fun b(refreshLayout: i, height: Int, maxDragHeight: Int) {
    }

    /**
     * The result is 200 whether success is true or false.
     */
    override fun a(layout: i, success: Boolean): Int {
        return 200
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

    /**
     * Returns the flag unchanged, and onReset runs only when it is true.
     */
    override fun a(noMoreData: Boolean): Boolean {
        if (noMoreData) {
            onReset()
        }
        return noMoreData
    }

    private fun onReset() {
    }

    companion object {
        /**
         * Builds a DmtStatusView whose loading and error overrides defer to the base class. Its
         * error view comes from the retry string, and its empty view is the centred TextView built
         * below.
         */
        fun createEmptyView(context: Context): DmtStatusView {
            val statusView: DmtStatusView = object : DmtStatusView(context) {
                override fun showLoading() {
                    super.showLoading()
                }

                override fun showError() {
                    super.showError()
                }
            }
            // Inflated without a parent; the cast throws ClassCastException if the layout's root
            // is not a TextView.
            val noMoreDataView =
                LayoutInflater.from(context)
                    .inflate(R.layout.aos_view_default_empty_list, null) as TextView
            noMoreDataView.gravity = Gravity.CENTER
            noMoreDataView.setTextColor(context.resources.getColor(R.color.aos_const_text_inverse4))

            statusView.setBuilder(
                Builder.create(context)
                    .setErrorView(R.string.aos_load_status_click_retry
                    ) { }
                    .setEmptyView(noMoreDataView))
            return statusView
        }
    }
}
