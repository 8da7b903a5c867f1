/*
 * Keeps a horizontal row of tab items in step with a ViewPager. setAdapter moves this strip's page
 * listener and data observer from the previous pager and its adapter to the new adapter's pager,
 * then rebuilds. rebuildTabs makes one item per page, in page order in both the tabs list and the
 * container, and selects the pager's current page. select is also reached from onPageSelected; it
 * gives every tab the selected page's colours and scrolls the chosen tab to the centre.
 */
package com.evsaria.android.uikit.widget.categorytab

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * The channel strip over a pager: one CategoryTabItem per page (title from the adapter's page
 * title, colours from the selected page's tab config), the pager's page selected, tabs rebuilt
 * when the adapter's data changes. Clicks go to the OnTabClickListener.
 */
class CategoryTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs), ViewPager.OnPageChangeListener {

    interface OnTabClickListener {
        fun onTabShow(position: Int)

        fun onTabClick(position: Int)

        fun onTabSelect(position: Int)

        fun onTabColorChanged(position: Int, positionId: Int)
    }

    private val tabsContainer = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val tabs = ArrayList<CategoryTabItem>()
    private var tabAdapter: ICategoryTabAdapter? = null
    private var pager: ViewPager? = null
    private var listener: OnTabClickListener? = null
    /**
     * Index of the selected tab, or -1 when none is selected. select skips a position equal to it,
     * so rebuildTabs resets it to force a fresh selection.
     */
    private var selected = -1

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            rebuildTabs()
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabsContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: ICategoryTabAdapter) {
        // Detaching from the old pager and its adapter first stops a replaced pager from
        // reselecting or rebuilding these tabs.
        pager?.removeOnPageChangeListener(this)
        (pager?.adapter)?.unregisterDataSetObserver(observer)
        tabAdapter = adapter
        pager = adapter.getTabViewPager().also {
            it.addOnPageChangeListener(this)
            it.adapter?.registerDataSetObserver(observer)
        }
        rebuildTabs()
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        this.listener = listener
    }

    fun getTabCount(): Int = tabs.size

    fun getTabItem(position: Int): CategoryTabItem? = tabs.getOrNull(position)

    private fun rebuildTabs() {
        // Without a pager adapter nothing is cleared, so the existing tabs stay.
        val pagerAdapter: PagerAdapter = pager?.adapter ?: return
        tabsContainer.removeAllViews()
        tabs.clear()
        val count = pagerAdapter.count
        for (i in 0 until count) {
            val config = tabAdapter?.getTabColorConfig(i) ?: CategoryTabColorConfig()
            val title = pagerAdapter.getPageTitle(i) ?: ""
            val item = CategoryTabItemView.create(context, title, config, config)
            // A click only reports its index. The strip changes its selection only through
            // onPageSelected.
            item.getView().setOnClickListener { listener?.onTabClick(i) }
            tabs.add(item)
            tabsContainer.addView(item.getView())
            listener?.onTabShow(i)
        }
        selected = -1
        select(pager?.currentItem ?: 0)
    }

    private fun select(position: Int) {
        // Positions outside the tabs are ignored, and on an empty strip that means every position.
        if (position == selected || position !in tabs.indices) return
        tabs.getOrNull(selected)?.setSelected(false)
        selected = position
        tabs[position].setSelected(true)
        // Every other tab takes the selected page's colours (light over an immersive page).
        val config = tabAdapter?.getTabColorConfig(position) ?: CategoryTabColorConfig()
        tabs.forEachIndexed { i, tab ->
            tab.setConfig(config)
            if (i == position) {
                tab.refreshSelectedStyle()
            } else {
                tab.setScaleProgress(0f)
                tab.showNormalState()
            }
        }
        val view = tabs[position].getView()
        // Example: a 1000 px strip and a 200 px tab at left 1500 scroll to 1500 - 400 = 1100,
        // which centres the tab.
        post { smoothScrollTo(view.left - (width - view.width) / 2, 0) }
        listener?.onTabColorChanged(position, position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        select(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
