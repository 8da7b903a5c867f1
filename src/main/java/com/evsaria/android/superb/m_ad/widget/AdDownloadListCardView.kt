package com.evsaria.android.superb.m_ad.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evsaria.android.superb.i_ad.interfaces.AdRecyclable

/**
 * The ad card of the download-manager list (IAdService.getAdDownloadListCardView). It is an empty
 * container the list fills; nothing in the app binds an ad into it yet.
 */
class AdDownloadListCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdRecyclable
