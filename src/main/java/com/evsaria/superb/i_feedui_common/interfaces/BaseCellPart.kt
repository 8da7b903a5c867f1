package com.evsaria.superb.i_feedui_common.interfaces

import android.view.View

/** One part of a feed cell (header, text, footer ...) over its view in the cell. */
abstract class BaseCellPart(val partView: View) {
    val context get() = partView.context
}
