/*
 * Keeps an ordered list of tabs, laid out in a horizontal row, plus a selected index. addTab
 * numbers each tab by its place in the list and adds its view. It also wires the view's click to
 * select the tab, then notify the listener. Selecting stores the tab's position and marks only
 * that tab's view as selected. Text goes to the first TextView found depth-first in the tab's
 * view. Layout params are fixed when a tab is added, so auto-fill must be set before adding tabs.
 */
package com.bytedance.awemeopen.apps.framework.base.view.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of tabs. Each tab's view is inflated from a layout (newTab(layoutRes)); its text goes to the
 * first TextView found in it (or to the view itself when it is one). Tapping a tab selects it and
 * tells the OnTabClickListener. With auto-fill every tab takes an equal share of the width.
 */
class DmtTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnTabClickListener {
        fun onTabClick(tab: Tab)
    }

    inner class Tab internal constructor(private val customView: View?) {
        /**
         * -1 until addTab sets it to the tab's index in the list.
         */
        var position: Int = -1
            internal set
        var text: CharSequence? = null
            private set

        fun getCustomView(): View? = customView

        fun setText(text: CharSequence?): Tab {
            this.text = text
            findText(customView)?.text = text
            return this
        }

        fun isSelected(): Boolean = selectedIndex == position

        fun select() = selectTab(this)
    }

    private val tabs = ArrayList<Tab>()
    private var selectedIndex = -1
    private var tabMode = 0
    private var autoFill = false
    private var clickListener: OnTabClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setTabMode(mode: Int) {
        tabMode = mode
    }

    fun setAutoFillWhenScrollable(autoFill: Boolean) {
        this.autoFill = autoFill
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        clickListener = listener
    }

    fun newTab(layoutRes: Int): Tab =
        Tab(DefaultTabViewFactory.inflate(context, layoutRes, this, false))

    @JvmOverloads
    fun addTab(tab: Tab, setSelected: Boolean = false) {
        tab.position = tabs.size
        tabs.add(tab)
        // A tab without a custom view gets a new TextView showing its current text. That TextView
        // does not become the tab's custom view.
        val view = tab.getCustomView() ?: TextView(context).also { findText(it)?.text = tab.text }
        // With auto-fill, zero width and weight 1 split the row equally; for example, three tabs
        // in 900 px get 300 px each. Otherwise each tab wraps its content.
        val params = if (autoFill) LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        else LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(view, params)
        view.setOnClickListener {
            // The tab is selected first, so the listener sees it already selected.
            selectTab(tab)
            clickListener?.onTabClick(tab)
        }
        if (setSelected) selectTab(tab)
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun getTabCount(): Int = tabs.size

    fun getSelectedTabPosition(): Int = selectedIndex

    private fun selectTab(tab: Tab) {
        selectedIndex = tab.position
        // Every other tab's view is unselected, so at most one tab view is selected. Tabs without
        // a custom view are skipped.
        tabs.forEach { it.getCustomView()?.isSelected = it === tab }
    }

    /**
     * Returns the view itself if it is a TextView, otherwise the first TextView among its
     * children, searched depth-first in child order. Returns null when there is none.
     */
    private fun findText(view: View?): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findText(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
