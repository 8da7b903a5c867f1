package com.ss.android.ad.lynx.api.model;

/** What an ad template's JS-to-native calls are bound to when its view is made (ILynxViewCreator). */
public class AdJs2NativeParams {
}
