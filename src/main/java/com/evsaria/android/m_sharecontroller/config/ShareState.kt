/*
 * Pairs a flag saying whether sharing is on with an optional save-dialog target.
 */
package com.evsaria.android.m_sharecontroller.config

import com.evsaria.android.m_sharecontroller.ui.ShareVideoSaveDialog

class ShareState(val enabled: Boolean, val target: ShareVideoSaveDialog?)
