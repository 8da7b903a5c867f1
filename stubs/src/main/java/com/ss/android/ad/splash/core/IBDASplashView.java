// Stand-in for the in-house splash ad SDK's splash-view type (com.ss.android.ad.splash.core.IBDASplashView).
package com.ss.android.ad.splash.core;

/** A splash view the SDK keeps track of while it is shown (BDASplashViewCollection). */
public interface IBDASplashView {
}
