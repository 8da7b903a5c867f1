package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.android.supvideoview.control.Layer

/**
 * Declares no members beyond those inherited from Layer.
 */
interface AdVideoHost : Layer
