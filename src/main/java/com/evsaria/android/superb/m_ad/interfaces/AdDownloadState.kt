/*
 * States of an ad download; AdDownloadStateListener starts in NOT_SET.
 */
package com.evsaria.android.superb.m_ad.interfaces

enum class AdDownloadState {
    NOT_SET, IDLE, START, PAUSE, ACTIVE, FINISH, INSTALLED, FAILED;
}
