/*
 * Builds the screen in onCreate: the title bar's back image finishes the activity, and the two tab
 * views' own texts become the pager's page titles. Tab taps and page changes keep the tab
 * selection in step with the pager, starting with the first tab. The slide view is made once and
 * reused.
 */
package com.evsaria.superb.feedui.view

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evsaria.android.uikit.base.slide.SlideActivity
import com.evsaria.android.uikit.widget.CommonTitleLayout
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.adapter.HistoryPagerAdapter
import com.ss.android.girls.uikit.base.ISlideView
import com.evsaria.android.uikit.base.slide.CustomSlideView

/**
 * The read history screen (//user/my_readhistory): the browsed posts and albums, one pager page
 * each, with a tab row above the pager. The route's extras go to every page as its arguments.
 */
class ReadHistoryActivity : SlideActivity() {
    /**
     * Null until getSlideView first runs; that method fills it, then keeps returning the same
     * instance.
     */
    private var slideView: CustomSlideView? = null

    override fun getLayout() = R.layout.feedui_activity_read_history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleLayout = findViewById<CommonTitleLayout>(R.id.title_layout)
        titleLayout.titleTextView.setText(R.string.feedui_read_history_title)
        titleLayout.leftImageView.setOnClickListener { finish() }
        val tabs = arrayOf<TextView>(findViewById(R.id.feedui_history_tab_item), findViewById(R.id.feedui_history_tab_album))
        val pager = findViewById<ViewPager>(R.id.feedui_history_pager)
        // Page titles are the tab views' texts in order, so tab i names page i; without extras an
        // empty Bundle is passed, so the adapter never gets null.
        pager.adapter = HistoryPagerAdapter(supportFragmentManager, tabs.map { it.text.toString() }.toTypedArray(), intent?.extras ?: Bundle())
        tabs.forEachIndexed { index, tab ->
            tab.isSelected = index == 0
            tab.setOnClickListener { pager.currentItem = index }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Exactly one tab stays selected: moving to page 1 clears tab 0 and selects tab 1.
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
    }

    override fun getSlideView(): ISlideView? {
        return slideView ?: CustomSlideView(this).also { slideView = it }
    }
}
