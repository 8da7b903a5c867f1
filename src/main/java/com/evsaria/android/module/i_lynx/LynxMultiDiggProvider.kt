/*
 * Supplies a MultiDiggView, which may be null.
 */
package com.evsaria.android.module.i_lynx

import com.ss.android.article.base.ui.multidigg.MultiDiggView

interface LynxMultiDiggProvider {
    fun getMultidiggView(): MultiDiggView?
}
