/*
 * Joins the download library's status-change and download-completed listener interfaces, so one
 * object can receive both kinds of callback.
 */
package com.evsaria.android.superb.m_ad.interfaces

import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.download.extend.DownloadCompletedListener

interface AdDownloadListener : DownloadStatusChangeListener, DownloadCompletedListener
