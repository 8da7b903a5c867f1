package com.evsaria.android.guide

import com.evsaria.android.popup.PopupInfoLoadListener

/**
 * New-user guides wait for the start popups' information (popup type 1): a guide may show only
 * once that information has loaded successfully.
 */
object GuideManager {
    @Volatile
    private var popupInfoLoaded = false

    private val popupInfoLoadListener = PopupInfoLoadListener { success, _ ->
        popupInfoLoaded = success
    }

    fun getPopupInfoLoadListener(): PopupInfoLoadListener = popupInfoLoadListener

    fun canShowGuide(): Boolean = popupInfoLoaded
}
