package com.ss.android.ad.lynx.api;

/** Result of making an ad template view. */
public interface ILynxViewCreateStatusListener {
}
