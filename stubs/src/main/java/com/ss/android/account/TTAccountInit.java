// Stand-in for the account SDK's (com.ss.android.account) init: keeps the app's account configuration and
// initialises its captcha and security parts.
package com.ss.android.account;

import com.ss.android.AbsTTAccountConfig;

public final class TTAccountInit {
    private static volatile AbsTTAccountConfig config;

    private TTAccountInit() {
    }

    public static void init(AbsTTAccountConfig accountConfig) {
        config = accountConfig;
        if (accountConfig.getISec() != null) {
            accountConfig.getISec().init(accountConfig.getApplicationContext());
        }
        if (accountConfig.getIBdTruing() != null) {
            accountConfig.getIBdTruing().init(accountConfig.getApplicationContext());
        }
    }

    public static AbsTTAccountConfig getConfigMayNull() {
        return config;
    }

    public static AbsTTAccountConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("TTAccountInit.init was not called");
        }
        return config;
    }
}
