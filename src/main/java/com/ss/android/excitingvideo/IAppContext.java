package com.ss.android.excitingvideo;

import android.content.Context;

/** The application context the host hands the SDK (ExcitingVideoAd.setGlobalContext). */
public interface IAppContext {
    Context getContext();
}
