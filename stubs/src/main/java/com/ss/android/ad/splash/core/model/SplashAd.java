// Stand-in for the in-house splash ad SDK's splash ad model (com.ss.android.ad.splash.core.model.SplashAd):
// the SDK's splash ad as handed between its interaction callbacks and the current-ad holder; no splash
// server serves one here, so it carries nothing the callers read.
package com.ss.android.ad.splash.core.model;

public class SplashAd {
}
