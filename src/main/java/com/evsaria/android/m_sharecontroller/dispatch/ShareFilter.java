/*
 * Interface deciding whether a share on a given channel can proceed.
 */
package com.evsaria.android.m_sharecontroller.dispatch;

import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

public interface ShareFilter {

    boolean canShare(ShareChannel2 channel);
}
