package com.ss.android.ad.splashapi.core.model;

/**
 * Extra facts about a click on a splash ad, handed to the host with SplashAdInfo (so far: whether
 * the click was on an "add fans" button that follows the advertiser).
 */
public final class SplashAdClickInfo {
    private final boolean clickAdAddFans;

    private SplashAdClickInfo(SplashAdClickBuilder builder) {
        this.clickAdAddFans = builder.clickAdAddFans;
    }

    public boolean isClickAdAddFans() {
        return clickAdAddFans;
    }

    public static final class SplashAdClickBuilder {
        private boolean clickAdAddFans;

        public SplashAdClickBuilder setClickAdAddFans(boolean addFans) {
            this.clickAdAddFans = addFans;
            return this;
        }

        public SplashAdClickInfo build() {
            return new SplashAdClickInfo(this);
        }
    }
}
