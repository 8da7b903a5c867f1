/*
 * Runs user-center network calls (profile edits, follow and unfollow posts, follower and following
 * lists, hashtag and broadcast lists, and posts to the block and cancel-block URLs) and hands each
 * outcome to a ModelResultCallback. Every public entry method checks whether it is on the main
 * thread. If so, it commits its work to CancelableTaskManager; otherwise it runs the matching
 * private request method inline. Each request method builds a string parameter map, sends it
 * through NetworkSender with a parser for the expected model, and turns thrown exceptions into a
 * failed ModelResult, so the callback gets a result rather than an exception. The current user is
 * read from the short-play service, not the network, and mapped into a UserInfo. No state is held
 * between calls.
 */
package com.evsaria.android.module.usercenter.api2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.google.gson.JsonSyntaxException;
import com.ss.android.socialbase.basenetwork.HttpRequest;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.ss.android.socialbase.basenetwork.model.HttpHeaderGroup;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.business_utils.network.NetworkSender;
import com.evsaria.android.business_utils.parser.ClassModelParser;
import com.evsaria.android.business_utils.parser.SimpleResultParser;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.ModelResultCallback;
import com.evsaria.android.mi.usercenter.model.FollowBroadcastListInfo;
import com.evsaria.android.mi.usercenter.model.FollowListInfo;
import com.evsaria.android.mi.usercenter.model.FollowingHashTagListInfo;
import com.evsaria.android.mi.usercenter.model.OptimizeFollowingHashTagListInfo;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.mi.usercenter.model.UserModifyBuilder;
import com.evsaria.android.module.usercenter.api.ApiUrls;
import com.evsaria.android.module.usercenter.model.NetworkUserDataInfo;
import com.evsaria.android.module.usercenter.userinfo.ThreadUtils;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.UserInfo2;
import com.evsaria.android.utils.CancelableTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Meets the UserInfoCache contract without keeping a cache: the class has no fields, so calls from
 * different threads share no state here and each call starts from scratch.
 */
public class UserCenterApiImpl implements UserInfoCache {

    /**
     * Results reach the caller only through the callback; the return value carries nothing.
     */
    @Override
    public UserInfo getUserInfo(long userId, ModelResultCallback<UserInfo> callback) {
        // The main-thread check decides only where the request runs. Off the main thread, the
        // request runs synchronously and the callback fires before this method returns.
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestUserInfo(userId, callback);
                }
            });
        } else {
            requestUserInfo(userId, callback);
        }

        // Null is returned on every path, including success, so callers must not read it as a
        // missing user.
        return null;
    }

    /**
     * Nothing is stored, so each getUserInfo call reads the user again.
     */
    @Override
    public void saveUserInfo(@NonNull UserInfo userInfo) {
        // do nothing
    }

    /**
     * Fetches the current short-play user and reports it with userId attached as the result's
     * extra. userId does not select which user is read; it only travels back on the result.
     */
    private void requestUserInfo(long userId, ModelResultCallback<UserInfo> callback) {
        ModelResult<UserInfo> result = null;
        try {
            result = fetchShortPlayUser();
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                result.setExtra(userId);
                callback.onResult(result);
            }
        }
    }

    /**
     * Wraps the converted user in a success with an empty description; conversion errors propagate
     * to requestUserInfo's catch clauses.
     */
    private ModelResult<UserInfo> fetchShortPlayUser() {
        UserInfo2 userInfo2 = ServiceManager.getService(IShortPlayService.class).getUserInfo();
        return ModelResult.getSuccess("", convertToUserInfo(userInfo2));
    }

    private UserInfo convertToUserInfo(UserInfo2 userInfo2) {
        UserInfo userInfo = new UserInfo();
        // The short-play user id is a string. "12345" becomes 12345L, while null or "abc" throws
        // NumberFormatException, which requestUserInfo reports as a network error.
        userInfo.setId(Long.parseLong(userInfo2.getUserId()));
        userInfo.setName(userInfo2.getNickName());
        userInfo.setTeenPw(userInfo2.getTeenPw());
        List<String> urlList = new ArrayList<>();
        // The avatar list always holds exactly one entry, even when the URL is null, because the
        // value is added without a check.
        urlList.add(userInfo2.getAvatarUrl());
        userInfo.setAvatar(new ImageModel(urlList));
        return userInfo;
    }


    /**
     * A failed response keeps its code and description, with no user. Otherwise returns a
     * success that carries the response's description. When the response has no
     * data, the user is null. Otherwise the edit permission from the wrapper is copied onto the
     * user.
     */
    private ModelResult<UserInfo> wrapUserInfoResult(ModelResult<NetworkUserDataInfo> result) {
        if (!result.isSuccess()) {
            return ModelResult.replaceData(result, null);
        }
        UserInfo userInfo = null;
        NetworkUserDataInfo networkUserDataInfo = result.getData();
        if (networkUserDataInfo != null) {
            userInfo = networkUserDataInfo.getUserInfo();
            userInfo.setCanEditProfile(networkUserDataInfo.isCanEditUserInfo());
        }

        return ModelResult.getSuccess(result.getDescription(), userInfo);
    }

    /**
     * Entry point for profile edits. When the work is committed as a task, the builder is read
     * later on the task's thread, so changes made to it after this call may reach the request.
     */
    public void modifyUser(@NonNull final UserModifyBuilder builder, final ModelResultCallback<UserInfo> callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestModifyUser(builder, callback);
                }
            });
        } else {
            requestModifyUser(builder, callback);
        }
    }

    /**
     * Posts userId as the target id to the follow URL, for a user (followType 1 or 3) or a hashtag
     * (2); see requestFollowing.
     */
    public void queryFollowing(final int followType, final long userId, final ModelResultCallback callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestFollowing(followType, userId, callback);
                }
            });
        } else {
            requestFollowing(followType, userId, callback);
        }
    }

    /**
     * Picks the parameter name and URL from followType, posts the single id, and parses the reply
     * with SimpleResultParser into an untyped result.
     */
    private void requestFollowing(int followType, long userId, ModelResultCallback callback) {
        ModelResult<Object> result = null;
        try {
            Map<String, String> params = new HashMap<>();
            String url = "";
            String keyName = "";
            // Types 1 and 3 share the user branch here, unlike requestFollowList, where 3 selects
            // the follower list.
            if (followType == 1 || followType == 3) {
                keyName = "user_id";
                url = ApiUrls.FOLLOW_URL;
            } else if (followType == 2) {
                keyName = "hashtag_id";
                url = ApiUrls.HASHTAG_FOLLOW_URL;
            }
            // Both strings stay empty for any unmatched followType, so this check sends that case
            // to the error branch without a request. Example: followType 2 with userId 42 posts
            // {hashtag_id=42} to HASHTAG_FOLLOW_URL, while followType 0 sends nothing.
            if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(keyName)) {
                params.put(keyName, Long.toString(userId));
                result = NetworkSender.doPost(new SimpleResultParser(), url, params);
            } else {
                // The error uses code 10000002 with the offending type in the text, e.g.
                // "followType error : 7".
                result = new ModelResult<>(10000002, "followType error : " + followType, null);
            }
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Mirrors queryFollowing but targets the unfollow URLs; see requestFollower.
     */
    public void queryFollower(final int followType, final long userId, final ModelResultCallback callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestFollower(followType, userId, callback);
                }
            });
        } else {
            requestFollower(followType, userId, callback);
        }
    }

    /**
     * Builds the same single-id POST as requestFollowing, with the same error mapping, against the
     * unfollow URLs.
     */
    private void requestFollower(int followType, long userId, ModelResultCallback callback) {
        ModelResult<Object> result = null;
        try {
            Map<String, String> params = new HashMap<>();
            String url = "";
            String keyName = "";
            // Same type mapping as requestFollowing. Types 1 and 3 post user_id to UNFOLLOW_URL, 2
            // posts hashtag_id to HASHTAG_UNFOLLOW_URL, and any other value yields the followType
            // error without a request.
            if (followType == 1 || followType == 3) {
                keyName = "user_id";
                url = ApiUrls.UNFOLLOW_URL;
            } else if (followType == 2) {
                keyName = "hashtag_id";
                url = ApiUrls.HASHTAG_UNFOLLOW_URL;
            }
            if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(keyName)) {
                params.put(keyName, Long.toString(userId));
                result = NetworkSender.doPost(new SimpleResultParser(), url, params);
            } else {
                result = new ModelResult<>(10000002, "followType error : " + followType, null);
            }
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Pages through a follow list. count, cursor and direction pass through verbatim as query
     * parameters and are not checked here.
     */
    public void getFollowList(final int followType, final long userId, final long count, final long cursor, final int direction, final int orderBy, final ModelResultCallback<FollowListInfo> callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestFollowList(followType, userId, count, cursor, direction, orderBy, callback);
                }
            });
        } else {
            requestFollowList(followType, userId, count, cursor, direction, orderBy, callback);
        }
    }

    /**
     * Adds the shared paging parameters first, then list-specific ones once followType picks the
     * URL, and parses the reply into FollowListInfo.
     */
    private void requestFollowList(int followType, long userId, long count, long cursor, int direction, int orderBy, ModelResultCallback<FollowListInfo> callback) {
        ModelResult<FollowListInfo> result = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Long.toString(userId));
            params.put("count", Long.toString(count));
            params.put("cursor", Long.toString(cursor));
            params.put("direction", Integer.toString(direction));
            String url = "";
            // Only the following list (type 1) sends order_by, plus open_id from
            // IUserCenterService when one is present; the follower list (type 3) ignores orderBy.
            if (followType == 1) {
                url = ApiUrls.FOLLOWING_URL;
                IUserCenterService userCenterService = ServiceManager.getService(IUserCenterService.class);
                String ouid = userCenterService.getDouYinOpenId();
                // A null or empty open id is left out rather than sent as an empty value.
                if (!TextUtils.isEmpty(ouid)) {
                    params.put("open_id", ouid);
                }
                params.put("order_by", Integer.toString(orderBy));
            } else if (followType == 3) {
                url = ApiUrls.FOLLOWER_URL;
            }

            // Type 2 and any unknown type leave url empty and fail here without a request. The
            // message uses a full-width colon, unlike the one in requestFollowing.
            if(TextUtils.isEmpty(url)) {
                result = new ModelResult<>(10000002, "followType error \uff1a" + followType, null);
            } else {
                result = NetworkSender.doGet(new ClassModelParser(FollowListInfo.class), url, params);
            }
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Runs requestFollowingHashTags, committed as a task when called on the main thread. sence is
     * sent under that exact parameter name.
     */
    public void getFollowingHashTags(final long userId, final long count, final long cursor, final int direction, final int sence, final ModelResultCallback<FollowingHashTagListInfo> callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestFollowingHashTags(userId, count, cursor, direction, sence, callback);
                }
            });
        } else {
            requestFollowingHashTags(userId, count, cursor, direction, sence, callback);
        }
    }

    /**
     * Takes the same parameters as getFollowingHashTags, but requests HASHTAG_PERSONAL_LIST_URL
     * and parses into OptimizeFollowingHashTagListInfo.
     */
    public void getOptimizedFollowingHashTags(long userId, long count, long cursor, int direction, int sence, ModelResultCallback<OptimizeFollowingHashTagListInfo> callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestOptimizedFollowingHashTags(userId, count, cursor, direction, sence, callback);
                }
            });
        } else {
            requestOptimizedFollowingHashTags(userId, count, cursor, direction, sence, callback);
        }
    }

    /**
     * Fetches one page of broadcasts for userId, using the same count, cursor and direction paging
     * as the follow list.
     */
    public void getFollowBroadcasts(final long userId, final long count, final long cursor, final int direction, final ModelResultCallback<FollowBroadcastListInfo> callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestFollowBroadcasts(userId, count, cursor, direction, callback);
                }
            });
        } else {
            requestFollowBroadcasts(userId, count, cursor, direction, callback);
        }
    }

    /**
     * Sends a GET to BROADCASTING_URL with the paging parameters and parses the reply into
     * FollowBroadcastListInfo.
     */
    private void requestFollowBroadcasts(long userId, long count, long cursor, int direction, ModelResultCallback<FollowBroadcastListInfo> callback) {
        ModelResult<FollowBroadcastListInfo> result = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Long.toString(userId));
            params.put("count", Long.toString(count));
            params.put("cursor", Long.toString(cursor));
            params.put("direction", Integer.toString(direction));

            String url = ApiUrls.BROADCASTING_URL;

            if(TextUtils.isEmpty(url)) {
                result = new ModelResult<>(10000002, "response parse error", null);
            }
            result = NetworkSender.doGet(new ClassModelParser(FollowBroadcastListInfo.class), url, params);
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }


    /**
     * Unlike the other list requests, this builds an HttpRequest directly, so it can attach a
     * header group and recover the server's log id for the returned page.
     */
    private void requestFollowingHashTags(long userId, long count, long cursor, int direction, int sence, ModelResultCallback<FollowingHashTagListInfo> callback) {
        ModelResult<FollowingHashTagListInfo> result = null;
        try {
            // The group is a local made per call, so log ids from concurrent requests cannot mix.
            HttpHeaderGroup headerGroup = new HttpHeaderGroup();

            Map<String, String> params = new HashMap<>();
            params.put("user_id", Long.toString(userId));
            params.put("count", Long.toString(count));
            params.put("cursor", Long.toString(cursor));
            params.put("direction", Integer.toString(direction));
            params.put("sence", Integer.toString(sence));

            // The URL and parameters go into the request object here instead of being passed to
            // NetworkSender separately.
            HttpRequest request = HttpService.with(ApiUrls.HASHTAG_FOLLOW_LIST_URL).params(params);
            // collects the response headers so the log id can be read back
            request.headerGroup(headerGroup);
            result = NetworkSender.doGet(new ClassModelParser(FollowingHashTagListInfo.class), request);
            // The log id is copied only on a successful result with data; for failures and empty
            // bodies, this code leaves requestId unset.
            if(result.isSuccess() && result.getData() != null) {
                FollowingHashTagListInfo info = result.getData();
                // Only the first X-TT-LOGID header value is used; with no such header, requestId
                // is left alone.
                HttpHeader[] logIds = headerGroup.getHeaders("X-TT-LOGID");
                if(logIds != null && logIds.length > 0) {
                    info.setRequestId(logIds[0].getValue());
                }
            }
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Same flow as requestFollowingHashTags, including the log-id copy, against the personal
     * hashtag list URL and model.
     */
    private void requestOptimizedFollowingHashTags(long userId, long count, long cursor, int direction, int sence, ModelResultCallback<OptimizeFollowingHashTagListInfo> callback) {
        ModelResult<OptimizeFollowingHashTagListInfo> result = null;
        try {
            HttpHeaderGroup headerGroup = new HttpHeaderGroup();

            Map<String, String> params = new HashMap<>();
            params.put("user_id", Long.toString(userId));
            params.put("count", Long.toString(count));
            params.put("cursor", Long.toString(cursor));
            params.put("direction", Integer.toString(direction));
            params.put("sence", Integer.toString(sence));

            HttpRequest request = HttpService.with(ApiUrls.HASHTAG_PERSONAL_LIST_URL).params(params);
            // collects the response headers so the log id can be read back
            request.headerGroup(headerGroup);
            result = NetworkSender.doGet(new ClassModelParser(OptimizeFollowingHashTagListInfo.class), request);
            // As above, requestId is set only when the call succeeded with a parsed body and the
            // response carried X-TT-LOGID.
            if(result.isSuccess() && result.getData() != null) {
                OptimizeFollowingHashTagListInfo info = result.getData();
                HttpHeader[] logIds = headerGroup.getHeaders("X-TT-LOGID");
                if(logIds != null && logIds.length > 0) {
                    info.setRequestId(logIds[0].getValue());
                }
            }
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Sends only the fields the builder marks as set, posts them to MODIFY_USER_URL, and passes
     * the parsed NetworkUserDataInfo to wrapUserInfoResult to get a UserInfo result.
     */
    private void requestModifyUser(@NonNull final UserModifyBuilder builder, ModelResultCallback<UserInfo> callback) {
        ModelResult<UserInfo> result = null;
        try {
            Map<String, String> params = new HashMap<>();
            // Name, avatar, background, city and birthday are omitted when null or empty, so an
            // empty string is never sent for them.
            if (!TextUtils.isEmpty(builder.getName())) {
                params.put("name", builder.getName());
            }
            // Description is checked for null only, so an empty string is still sent.
            if (builder.getDescription() != null) {
                params.put("description", builder.getDescription());
            }
            // -1 marks gender as unset; any other value, including 0, is sent as its decimal
            // string.
            if (builder.getGender() != -1) {
                params.put("gender", String.valueOf(builder.getGender()));
            }
            if (!TextUtils.isEmpty(builder.getHeadImageUri())) {
                params.put("avatar_uri", builder.getHeadImageUri());
            }
            if (!TextUtils.isEmpty(builder.getBackgroundUri())) {
                params.put("background_uri", builder.getBackgroundUri());
            }
            if (!TextUtils.isEmpty(builder.getCity())) {
                params.put("city", builder.getCity());
            }
            if (!TextUtils.isEmpty(builder.getBirthday())) {
                params.put("birthday", builder.getBirthday());
            }
            // Both privacy flags are sent on every edit as "true" or "false". Example: a builder
            // with only name "Ann", a null description, gender -1, geoNameId 0 and both flags
            // false sends {name=Ann, hide_age=false, hide_location=false}.
            params.put("hide_age", String.valueOf(builder.isHideAge()));
            params.put("hide_location", String.valueOf(builder.isHideLocation()));
            // 0 marks no geoname id; any other value is sent.
            if (builder.getGeoNameId() != 0) {
                params.put("geoname_id", String.valueOf(builder.getGeoNameId()));
            }
            // Parse errors thrown here reach the JsonSyntaxException clause below rather than the
            // generic network error.
            ModelResult<NetworkUserDataInfo> modelResult = NetworkSender.doPost(new ClassModelParser(NetworkUserDataInfo.class), ApiUrls.MODIFY_USER_URL, params);
            result = wrapUserInfoResult(modelResult);
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Posts userId to BLOCK_URL, committed as a task when called on the main thread; see
     * requestUserStatus.
     */
    public void queryUserStatus(final long userId, final ModelResultCallback callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestUserStatus(userId, callback);
                }
            });
        } else {
            requestUserStatus(userId, callback);
        }
    }

    /**
     * Sends user_id in a POST and reports the untyped SimpleResultParser result; no data model is
     * read.
     */
    private void requestUserStatus(long userId, ModelResultCallback callback) {
        ModelResult<Object> result = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Long.toString(userId));
            result = NetworkSender.doPost(new SimpleResultParser(), ApiUrls.BLOCK_URL, params);
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Posts userId to CANCEL_BLOCK_URL, committed as a task when called on the main thread; see
     * requestUserFlag.
     */
    public void queryUserFlag(final long userId, final ModelResultCallback callback) {
        if(ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {
                @Override
                public void run() {
                    requestUserFlag(userId, callback);
                }
            });
        } else {
            requestUserFlag(userId, callback);
        }
    }

    /**
     * Same shape as requestUserStatus, against CANCEL_BLOCK_URL, with the same mapping of parse
     * and other failures.
     */
    private void requestUserFlag(long userId, ModelResultCallback callback) {
        ModelResult<Object> result = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", Long.toString(userId));
            result = NetworkSender.doPost(new SimpleResultParser(), ApiUrls.CANCEL_BLOCK_URL, params);
        } catch (JsonSyntaxException e) {
            result = new ModelResult<>(10000002, "response parse error", null);
        } catch (Exception e) {
            result = ModelResult.getNetworkError();
        } finally {
            if(callback != null) {
                callback.onResult(result);
            }
        }
    }
}
