/*
 * Extends ShareDialog with three setters that give an implementation a platform ShareMarker, an
 * ActionCallback and a nullable ShareImageDialog.
 */
package com.evsaria.android.m_sharecontroller.listener

import com.evsaria.android.i_sharecontroller.ShareDialog
import com.evsaria.android.i_sharecontroller.ShareMarker
import com.evsaria.android.m_sharecontroller.utils.ShareImageDialog

interface ShareCallbacks : ShareDialog {
    fun setPlatformListener(marker: ShareMarker)
    fun setActionCallback(actionCallback: ActionCallback)
    fun setShareCallback(shareDialog: ShareImageDialog?)
}
