/*
 * Holds the user-center endpoint URLs as string constants, each built once at class initialisation
 * by appending a path to NetworkConstants.API_HOST_WITH_HTTPS.
 */
package com.evsaria.android.module.usercenter.api;

import com.evsaria.android.business_utils.constants.NetworkConstants;

public class ApiUrls {

    /**
     * Every constant uses the same host prefix, so changing that one constant moves all of these
     * endpoints together.
     */
    public static final String USER_PROFILE_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/user_profile/";
    public static final String MODIFY_USER_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/modify_user/";
    public static final String FOLLOW_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/follow/";
    public static final String UNFOLLOW_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/unfollow/";
    public static final String FOLLOWING_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/following/";
    public static final String FOLLOWER_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/follower/";

    /**
     * Hashtag follow endpoints use their own path segment, apart from the user follow and unfollow
     * paths above.
     */
    public static final String HASHTAG_FOLLOW_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/follow/";
    public static final String HASHTAG_UNFOLLOW_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/unfollow/";
    public static final String HASHTAG_FOLLOW_LIST_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/follow_list/";
    public static final String HASHTAG_PERSONAL_LIST_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/personal_list/";

    /**
     * Each path ends with a slash, so request code that appends query parameters relies on that
     * trailing slash being present.
     */
    public static final String BROADCASTING_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/live_broadcast/broadcasting/";
    public static final String BLOCK_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/block/";
    public static final String CANCEL_BLOCK_URL = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/cancelblock/";
}
