/*
 * Empty click listener; initViews sets it on the loading view to swallow taps.
 */
package com.evsaria.android.superb.m_ad.widget

import android.view.View

/**
 * 空点击监听，只消费点击事件
 */
internal object NoOpLoadingClickListener: View.OnClickListener {
    override fun onClick(view: View?) {}
}
