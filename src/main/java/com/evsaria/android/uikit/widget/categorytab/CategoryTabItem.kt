/*
 * Contract for one category tab: it exposes its view, tracks selection, switches between looks,
 * reports its width and accepts a config.
 */
package com.evsaria.android.uikit.widget.categorytab

import android.view.View

interface CategoryTabItem {
    fun getView(): View

    fun isSelected(): Boolean

    fun setSelected(selected: Boolean)

    fun showNormalState()

    fun refreshSelectedStyle()

    fun applyCompactStyle()

    fun getTabWidth(selected: Boolean): Int

    fun setConfig(config: CategoryTabColorConfig)

    fun setScaleProgress(scaleProgress: Float)
}
