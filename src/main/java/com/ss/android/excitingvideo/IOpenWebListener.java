package com.ss.android.excitingvideo;

import android.content.Context;

import com.ss.android.excitingvideo.model.BaseAd;

/** Opens an ad's landing page (deep link first, then the web url) in the host. */
public interface IOpenWebListener {
    void openWebUrl(Context context, String openUrl, String webUrl, String webTitle, String id, BaseAd ad);
}
