/*
 * A single top tab: it inflates a title and a badge, lets the tab strip style the title, switches
 * between a selected look (full opacity, badge hidden) and a deselected look (dimmed), and shows
 * unread counts. The badge stub is inflated in init, so badgeView is usable as soon as the view is
 * constructed.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.follow.view.TabViewSpacing
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxBadgeView
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils

class HomeTopTabItemView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr), TabIdProvider {

    private lateinit var titleView: TextView

    private lateinit var badgeStubView: View

    lateinit var badgeView: DuxBadgeView

    companion object {
        private var defaultTabHeight: Int = 44
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.homepage_common_view_toptab, this, true)
        titleView = findViewById(R.id.tv_toptab_title)
        badgeStubView = findViewById(R.id.view_stub_toptab_badge_stub)
        // A ViewStub can be inflated only once, because it leaves the hierarchy when inflated, so
        // this runs only in init.
        badgeView =
            (findViewById<ViewStub>(R.id.view_stub_toptab_badge).inflate()).findViewById(R.id.tab_dot_count_dux)
    }

    fun setTextSize(textSize: Int) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    fun setTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    /**
     * Returns the title width plus the start and end spacing from TabViewSpacing, or -1 while no
     * positive width is known.
     */
    private fun getExpectTabWidth(): Int {
        val contentViewWidth = getContentViewWidth()
        return if (contentViewWidth > 0) {
            contentViewWidth + TabViewSpacing.getStartSpacing(titleView) + TabViewSpacing.getEndSpacing(titleView)
        } else {
            -1
        }
    }

    /**
     * Tries, in order, the laid-out width, a positive explicit layout width, then the measured
     * width. MATCH_PARENT and WRAP_CONTENT are negative, so they fall through. Before measure all
     * of these are 0, which gives -1.
     */
    private fun getContentViewWidth(): Int {
        var contentViewWidth: Int = titleView.getWidth()
        if (contentViewWidth <= 0) {
            contentViewWidth = if (titleView.getLayoutParams() != null) {
                titleView.getLayoutParams().width
            } else {
                0
            }
            if (contentViewWidth <= 0) {
                contentViewWidth = titleView.getMeasuredWidth()
            }
        }
        if (contentViewWidth <= 0) {
            return -1
        }
        return contentViewWidth
    }


    fun setText(tab: String) {
        titleView.setText(tab)
    }

    fun getText(): String {
        return titleView.text.toString()
    }

    /**
     * Always empty, so MainTabStripScrollView.onPageSelected reports an empty id for these tabs.
     */
    override val currentTabId: String
        get() = ""

    fun select() {
        titleView.alpha = 1f
        // deselect leaves the badge's visibility as it is.
        ViewVisibilityUtils.hide(badgeView)
    }

    fun deselect() {
        titleView.alpha = 0.6f
    }

    /**
     * A positive count puts the badge in mode 2 with that number. Null, zero or a negative count
     * uses mode 1. The badge is shown in every case, even right after select() hid it.
     */
    fun updateBadge(integer: Int?) {
        val getTotalCachedUnreadCount = integer
        if (getTotalCachedUnreadCount != null && getTotalCachedUnreadCount > 0) {
            badgeView.setMode(2)
            badgeView.setCount(getTotalCachedUnreadCount.toInt())
        } else {
            badgeView.setMode(1)
        }
        ViewVisibilityUtils.show(badgeView)
    }

    fun hideBadgeStub() {
        badgeStubView.setVisibility(GONE)
    }
}
