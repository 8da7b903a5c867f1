package com.evsaria.superb.i_feedui_common.interfaces

import android.view.View

/**
 * One part of a feed cell (header, text, footer ...) over its view in the cell; it is also the
 * view holder a cell binder hands out for that view.
 */
abstract class BaseCellPart(val partView: View) : CommonViewHolder, FeedViewHolder {
    override fun getItemView(): View = partView

    override fun getContainerView(): View = partView

    override fun getView(): View = partView
}
