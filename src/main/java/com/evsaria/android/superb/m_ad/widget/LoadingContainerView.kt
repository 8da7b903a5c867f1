package com.evsaria.android.superb.m_ad.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container a light landing page is shown in while it loads (made when the controller binds).
 */
class LoadingContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
