package com.ss.android.ad.lynx.api;

/** Makes the embedded-web element service of an ad template view. */
public interface ILynxEmbeddedInitServiceCreator {
}
