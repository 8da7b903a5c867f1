package com.ss.android.ad.lynx.api;

/** The host's emoji rendering for ad templates (registered through ExcitingVideoAd). */
public interface ILynxEmojiAdapterFactory {
}
