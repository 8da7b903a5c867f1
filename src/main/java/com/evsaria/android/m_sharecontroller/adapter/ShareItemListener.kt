/*
 * Click callback for share rows: copy-link clicks pass only the view, and other channels pass
 * their position and channel.
 */
package com.evsaria.android.m_sharecontroller.adapter

import android.view.View
import com.evsaria.android.social.base.sharebase.model.ShareChannel2

interface ShareItemListener {

    fun onCopyLinkSelected(view: View)

    fun onShareItemSelected(position: Int, shareChannel: ShareChannel2)
}
