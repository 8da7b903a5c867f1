/*
 * Gives sharelets the current Activity and the share text chosen for each channel.
 */
package com.evsaria.android.social.base.sharebase.provider;

import android.app.Activity;

import com.evsaria.android.social.base.sharebase.model.ShareChannel2;

public interface ShareContext {

    Activity getActivity();

    String getShareText(ShareChannel2 shareChannel);
}
