/*
 * Builds a category tab item from its own strip layout, passing the title and both colour configs
 * unchanged to CategoryTabItemView. The companion holds a pixel top margin that is read once from
 * application resources, and createStrip inflates the layout and wraps it.
 */
package com.evsaria.superb.feedui.view.tabv2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsaria.android.uikit.widget.categorytab.CategoryTabColorConfig
import com.evsaria.android.uikit.widget.categorytab.CategoryTabItem
import com.evsaria.android.uikit.widget.categorytab.CategoryTabItemView
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.feedui.R

class FeedCategoryTabStrip(
    context: Context,
    itemView: ViewGroup,
    channelName: CharSequence,
    selfDynamicConfig: CategoryTabColorConfig,
    currentDynamicConfig: CategoryTabColorConfig
) : CategoryTabItemView(context, itemView, channelName, selfDynamicConfig, currentDynamicConfig) {

    companion object {
        /**
         * Read when the companion is first initialised, from the application context rather than
         * any passed context.
         */
        private val stripTopMargin: Int = ContextSupplier.getApplicationContext().resources.getDimensionPixelSize(R.dimen.feedui_category_tab_strip_top_margin)

        @SuppressLint("InflateParams")
        fun createStrip(
            context: Context,
            title: CharSequence,
            dynamicConfig: CategoryTabColorConfig,
            currentDynamicConfig: CategoryTabColorConfig
        ): CategoryTabItem {

            val inflater = LayoutInflater.from(context)
            // The layout is inflated with a null root, so its root params are not resolved against
            // a parent; the SuppressLint on the function covers that lint check.
            return FeedCategoryTabStrip(
                context,
                inflater.inflate(R.layout.feedui_category_tab_strip, null) as ViewGroup,
                title,
                dynamicConfig,
                currentDynamicConfig
            )
        }
    }
}
