package com.evsaria.android.module.usercenter.api;

import com.evsaria.android.business_utils.constants.NetworkConstants;

/**
 * Endpoints are built by appending a path to NetworkConstants.API_HOST_WITH_HTTPS, and every path
 * ends with a slash. Each value is fixed once the class is initialised, or inlined at compile time
 * if the host is a constant, so later host changes are not seen here.
 */
public class ApiUrls {

    public static final String userProfileUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/user_profile/";
    public static final String modifyUserUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/modify_user/";
    public static final String followUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/follow/";
    public static final String unfollowUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/unfollow/";
    public static final String followingUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/following/";
    public static final String followerUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/follower/";

    public static final String hashtagFollowUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/follow/";
    public static final String hashtagUnfollowUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/unfollow/";
    public static final String hashtagFollowListUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/follow_list/";
    public static final String hashtagPersonalListUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/hashtag/personal_list/";

    public static final String broadcastingUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/live_broadcast/broadcasting/";
    public static final String blockUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/block/";
    public static final String cancelBlockUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/cancelblock/";
}
