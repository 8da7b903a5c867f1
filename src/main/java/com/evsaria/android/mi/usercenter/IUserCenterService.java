/*
 * Service contract for the current user and other users. init receives a context and a
 * UserCenterDepend, and getUCDepend may still return null. Callers read fresh or cached user info,
 * follow, block and edit users, and load follow lists page by page. Request-style operations
 * report back through ModelResultCallback rather than through return values. Listeners can be
 * registered per user, for all users, for the current user or per follow-list type, and each has a
 * matching unregister call.
 */
package com.evsaria.android.mi.usercenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.news.common.service.manager.IService;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.mi.usercenter.model.UserModifyBuilder;

public interface IUserCenterService extends IService {

    void init(@NonNull Context context, @NonNull UserCenterDepend depend);
    /**
     * Nullable by contract, so callers must check the result before using the dependency.
     */
    @Nullable
    UserCenterDepend getUCDepend();

    /**
     * 获取当前的我
     */
    UserInfo getMyUserInfo();

    /**
     * 获取缓存的我
     */
    UserInfo getMyMemoryUserInfo();

    /**
     * 根据 UserId 获取缓存的 UserInfo 信息
     */
    UserInfo getMemoryUserInfoById(long userId);

    /**
     * 关注/取消关注用户行为
     */
    void follow(int type, long userId, ModelResultCallback callback);

    void unfollow(int type, long userId, ModelResultCallback callback);

    /**
     * 拉黑和解除拉黑
     */
    void blockUser(long userId, ModelResultCallback callbacks);

    void cancelBlockUser(long userId, ModelResultCallback callback);

    /**
     * 获取我的UserId
     */
    long getMyUserId();

    String getDouYinOpenId();

    /**
     * 是否登录
     */
    boolean hasLogin();

    /**
     * 根据 UserId 获取 UserInfo 信息
     */
    UserInfo getUserInfoById(long userId);

    /**
     * The loadFollowList overloads differ only in the trailing pageType and itemType parameters.
     * loadOptimizeFollowList takes a page size and a page type but no type code.
     */
    void loadFollowList(int type, long userId, long cursor, long count, int page, ModelResultCallback callback);

    void loadOptimizeFollowList(long userId, long cursor, long pageSize, int page, int pageType, ModelResultCallback callback);

    void loadFollowList(int type, long userId, long cursor, long count, int page, int pageType, ModelResultCallback callback);

    void loadFollowList(int type, long userId, long cursor, long count, int page, int pageType, int itemType, ModelResultCallback callback);

    /**
     * 修改用户信息
     */
    void modifyUserInfo(UserModifyBuilder builder);

    /**
     * This overload and the next take a ModelResultCallback typed with UserInfo. The other
     * callbacks in this interface are raw, so their payload type is not fixed here.
     */
    void modifyUserInfo(UserModifyBuilder builder, ModelResultCallback<UserInfo> callback);

    void modifyUserInfo(UserModifyBuilder builder, ModelResultCallback<UserInfo> callback, boolean notify);

    void tryShowMedalDialog();

    void tryShowShareMedal(String referId, String courseId, String medalName, String icon, String title, String desc);

    void notifyHashTagFollowStateChanged(long hashTagId, boolean followed);

    /**
     * Per-user listeners are keyed by userId, so unregistering needs the same id and listener pair
     * that was registered.
     */
    void registerUserChangedListener(long userId, IUserDataChangedListener listener);

    void unRegisterUserChangedListener(long userId, IUserDataChangedListener listener);

    void registerAllUserChangedListener(IUserDataChangedListener listener);

    void unRegisterAllUserChangedListener(IUserDataChangedListener listener);

    void registerMyselfChangedListener(IUserDataChangedListener listener);

    void unRegisterMyselfChangedListener(IUserDataChangedListener listener);

    void notifyUserChanged(long userId);

    /**
     * 判断 userId 是否为自己
     */
    boolean isSelf(long userId);

    void registerFollowListChangedListener(int type, @NonNull FollowListChangedListener listener);

    void unRegisterFollowListChangedListener(int type, @NonNull FollowListChangedListener listener);

    void interceptAuthorAdd(UserInfo userInfo);

    void setAuthorSyncEnable(boolean enable);

    void interceptAuthorSet(UserInfo userInfo);

    UserInfo interceptAuthorGet(long authorId);
}
