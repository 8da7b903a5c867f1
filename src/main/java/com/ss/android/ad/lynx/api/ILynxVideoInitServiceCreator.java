package com.ss.android.ad.lynx.api;

/** Makes the video element service of an ad template view. */
public interface ILynxVideoInitServiceCreator {
    ILynxVideoInitService create();
}
