// Stand-in for the drama SDK's (com.bytedance.sdk.djx) endpoint table (obfuscated name core.a.b_2): the
// drama API's URLs under ApiConstants.getBaseUrl().
package com.bytedance.sdk.djx.core.a;

import com.bytedance.sdk.djx.net.ApiConstants;

public final class b_2 {
    private b_2() {
    }

    /** Categories (feed channels). */
    public static String a() {
        return ApiConstants.getBaseUrl() + "/drama/category";
    }

    /** Deleting watch history. */
    public static String b() {
        return ApiConstants.getBaseUrl() + "/drama/history/delete";
    }

    /** The user-config report (teen password, recommend switch). */
    public static String c() {
        return ApiConstants.getBaseUrl() + "/user/config";
    }

    /** Dramas of a category (feed pages). */
    public static String d() {
        return ApiConstants.getBaseUrl() + "/drama/feed";
    }

    /** The favourites list. */
    public static String e() {
        return ApiConstants.getBaseUrl() + "/drama/favorite/list";
    }

    /** Favourite (state 1) or unfavourite (the app sends state 2) a drama. */
    public static String f() {
        return ApiConstants.getBaseUrl() + "/drama/favorite";
    }

    /** The access token. */
    public static String g() {
        return ApiConstants.getBaseUrl() + "/token";
    }

    /** The signed-in user's info. */
    public static String h() {
        return ApiConstants.getBaseUrl() + "/user/info";
    }

    /** Search results. */
    public static String j() {
        return ApiConstants.getBaseUrl() + "/drama/search";
    }

    /** One drama's info (episodes, free episodes, favourite). */
    public static String l() {
        return ApiConstants.getBaseUrl() + "/drama/detail";
    }

    /** Unlocking a locked episode once its unlock ad has rewarded. */
    public static String m() {
        return ApiConstants.getBaseUrl() + "/drama/unlock";
    }

    /** Watch history. */
    public static String k() {
        return ApiConstants.getBaseUrl() + "/drama/history";
    }

    /** Sending watch history entries (the local history's). */
    public static String n() {
        return ApiConstants.getBaseUrl() + "/drama/history/sync";
    }
}
