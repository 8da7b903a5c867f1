package com.ss.android.ad.splashapi;

/**
 * The creative behind a splash ad, attached to SplashAdInfo for the host (read by no code here
 * beyond being passed along).
 */
public interface ICreativeAdInfo {
}
