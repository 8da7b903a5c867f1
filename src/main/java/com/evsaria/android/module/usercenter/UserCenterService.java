/*
 * Implements the user-center service as a lazily created singleton that hands almost every call to
 * the UserDataManager singleton: reading the current or another user, editing the profile,
 * following and unfollowing, loading follow lists, blocking, and adding or removing change
 * listeners. init stores the UserCenterDepend and initialises UserDataManager with the application
 * context, and getUCDepend returns null until init has run. All methods except tryShowMedalDialog
 * and getUCDepend first pass their boxed arguments and their own numeric id to PatchProxy.proxy.
 * When that result reports isSupported, its value (or an immediate return) replaces the rest of
 * the method.
 */
package com.evsaria.android.module.usercenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.mi.usercenter.FollowListChangedListener;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.mi.usercenter.IUserDataChangedListener;
import com.evsaria.android.mi.usercenter.ModelResultCallback;
import com.evsaria.android.mi.usercenter.UserCenterDepend;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.mi.usercenter.model.UserModifyBuilder;
import com.evsaria.android.module.usercenter.view.MedalShareDialog;
import com.evsaria.android.utils.ContextSupplier;

public class UserCenterService implements IUserCenterService {
    /**
     * Handed unchanged to every PatchProxy.proxy call in this class, together with the call's
     * arguments, target and id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by init and read only by getUCDepend, so it stays null until init has been called.
     */
    public UserCenterDepend userCenterDepend;
    /**
     * Uses double-checked locking: the unlocked check skips synchronisation once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static UserCenterService getInstance() {
        // Static method, so the target is null and the fourth argument is true, unlike the
        // instance methods below, which pass this and false.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19643);
        // A supported proxy result is returned as the instance, and the lazy creation below is
        // skipped entirely.
        if (result.isSupported) {
            return (UserCenterService) result.result;
        }

        if (mInstance == null) {
            synchronized (UserCenterService.class) {
                if (mInstance == null) {
                    mInstance = new UserCenterService();
                }
            }
        }
        return mInstance;
    }

    /**
     * volatile makes a thread that reads a non-null reference also see the fully constructed
     * object, which the unlocked first check in getInstance depends on.
     */
    private static volatile UserCenterService mInstance;

    /**
     * The dependency is stored before UserDataManager is initialised, so getUCDepend already
     * returns it while that initialisation runs.
     */
    @Override
    public void init(@NonNull Context applicationContext, @NonNull UserCenterDepend userCenterDepend) {
        if (PatchProxy.proxy(new Object[]{applicationContext, userCenterDepend}, this, changeQuickRedirect, false, 19632).isSupported) {
            return;
        }

        this.userCenterDepend = userCenterDepend;
        UserDataManager.getInstance().init(applicationContext);
    }

    @Override
    public long getMyUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19663);
        if (result.isSupported) {
            // The proxy result is cast to Long and auto-unboxed to the primitive return type.
            return (Long) result.result;
        }

        return UserDataManager.getInstance().getCurrentUserId();
    }

    @Override
    public UserInfo getMyUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19656);
        if (result.isSupported) {
            return (UserInfo) result.result;
        }

        return UserDataManager.getInstance().getCurrentUser();
    }

    /**
     * Same as getMyUserInfo except that it calls getCurrentUser(true) instead of the no-argument
     * form.
     */
    @Override
    public UserInfo getMyMemoryUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19647);
        if (result.isSupported) {
            return (UserInfo) result.result;
        }

        return UserDataManager.getInstance().getCurrentUser(true);
    }

    @Override
    public boolean hasLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19638);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return UserDataManager.getInstance().hasCurrentUser();
    }

    @Override
    public boolean isSelf(long authorId) {
        // Primitive arguments are boxed, longs as Long and ints as Integer, because the proxy
        // takes them as an Object array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(authorId)}, this, changeQuickRedirect, false, 19659);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return UserDataManager.getInstance().isCurrentUser(authorId);
    }

    /**
     * Passes false as the second argument to getUserInfo; getMemoryUserInfoById below is identical
     * but passes true.
     */
    @Override
    public UserInfo getUserInfoById(long authorId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(authorId)}, this, changeQuickRedirect, false, 19664);
        if (result.isSupported) {
            return (UserInfo) result.result;
        }

        return UserDataManager.getInstance().getUserInfo(authorId, false);
    }

    @Override
    public UserInfo getMemoryUserInfoById(long authorId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(authorId)}, this, changeQuickRedirect, false, 19639);
        if (result.isSupported) {
            return (UserInfo) result.result;
        }

        return UserDataManager.getInstance().getUserInfo(authorId, true);
    }

    /**
     * The three overloads chain: this one adds a null callback, the next adds updateDB = true, and
     * only the last calls UserDataManager.modifyUser. Each one checks the proxy on its own, so a
     * redirect on the longest overload also affects calls that enter through the shorter ones.
     */
    @Override
    public void modifyUserInfo(@NonNull UserModifyBuilder userModifyBuilder) {
        if (PatchProxy.proxy(new Object[]{userModifyBuilder}, this, changeQuickRedirect, false, 19640).isSupported) {
            return;
        }

        modifyUserInfo(userModifyBuilder, null);
    }

    @Override
    public void modifyUserInfo(@NonNull UserModifyBuilder userModifyBuilder, ModelResultCallback<UserInfo> callback) {
        if (PatchProxy.proxy(new Object[]{userModifyBuilder, callback}, this, changeQuickRedirect, false, 19645).isSupported) {
            return;
        }

        modifyUserInfo(userModifyBuilder, callback, true);
    }

    @Override
    public void modifyUserInfo(@NonNull UserModifyBuilder userModifyBuilder, ModelResultCallback<UserInfo> callback, boolean updateDB) {
        // Booleans are boxed as a Byte holding 1 for true and 0 for false, the same encoding used
        // in notifyHashTagFollowStateChanged and setAuthorSyncEnable.
        if (PatchProxy.proxy(new Object[]{userModifyBuilder, callback, new Byte(updateDB ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19646).isSupported) {
            return;
        }

        UserDataManager.getInstance().modifyUser(userModifyBuilder, callback, updateDB);
    }

    /**
     * Listeners are registered per target user id. The unregister method passes the same id and
     * listener to removeUserDataListener, so callers must supply the same pair they registered
     * with.
     */
    @Override
    public void registerUserChangedListener(long targetUserId, IUserDataChangedListener userDataChangedListener) {
        if (PatchProxy.proxy(new Object[]{new Long(targetUserId), userDataChangedListener}, this, changeQuickRedirect, false, 19636).isSupported) {
            return;
        }

        UserDataManager.getInstance().addUserDataListener(targetUserId, userDataChangedListener);
    }

    @Override
    public void unRegisterUserChangedListener(long targetUserId, IUserDataChangedListener userDataChangedListener) {
        if (PatchProxy.proxy(new Object[]{new Long(targetUserId), userDataChangedListener}, this, changeQuickRedirect, false, 19654).isSupported) {
            return;
        }

        UserDataManager.getInstance().removeUserDataListener(targetUserId, userDataChangedListener);
    }

    /**
     * Follow-list listeners are keyed by followType rather than by user id.
     */
    @Override
    public void registerFollowListChangedListener(int followType, FollowListChangedListener followListChangedListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(followType), followListChangedListener}, this, changeQuickRedirect, false, 19658).isSupported) {
            return;
        }

        UserDataManager.getInstance().addRelationListener(followType, followListChangedListener);
    }

    @Override
    public void unRegisterFollowListChangedListener(int followType, FollowListChangedListener followListChangedListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(followType), followListChangedListener}, this, changeQuickRedirect, false, 19642).isSupported) {
            return;
        }

        UserDataManager.getInstance().removeRelationListener(followType, followListChangedListener);
    }

    @Override
    public void follow(int followType, long authorId, ModelResultCallback followResultCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(followType), new Long(authorId), followResultCallback}, this, changeQuickRedirect, false, 19649).isSupported) {
            return;
        }

        UserDataManager.getInstance().followAction(followType, authorId, followResultCallback);
    }

    /**
     * The "myself" listeners go to UserDataManager's global listener set, while
     * registerAllUserChangedListener below uses the separate secondary set.
     */
    @Override
    public void registerMyselfChangedListener(IUserDataChangedListener userDataChangedListener) {
        if (PatchProxy.proxy(new Object[]{userDataChangedListener}, this, changeQuickRedirect, false, 19667).isSupported) {
            return;
        }

        UserDataManager.getInstance().addGlobalListener(userDataChangedListener);
    }

    @Override
    public void unRegisterMyselfChangedListener(IUserDataChangedListener userDataChangedListener) {
        if (PatchProxy.proxy(new Object[]{userDataChangedListener}, this, changeQuickRedirect, false, 19666).isSupported) {
            return;
        }

        UserDataManager.getInstance().removeGlobalListener(userDataChangedListener);
    }

    @Override
    public void registerAllUserChangedListener(IUserDataChangedListener userDataChangedListener) {
        if (PatchProxy.proxy(new Object[]{userDataChangedListener}, this, changeQuickRedirect, false, 19634).isSupported) {
            return;
        }

        UserDataManager.getInstance().addSecondaryListener(userDataChangedListener);
    }

    @Override
    public void unRegisterAllUserChangedListener(IUserDataChangedListener userDataChangedListener) {
        if (PatchProxy.proxy(new Object[]{userDataChangedListener}, this, changeQuickRedirect, false, 19661).isSupported) {
            return;
        }

        UserDataManager.getInstance().removeSecondaryListener(userDataChangedListener);
    }

    @Override
    public void unfollow(int followType, long authorId, ModelResultCallback followResultCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(followType), new Long(authorId), followResultCallback}, this, changeQuickRedirect, false, 19633).isSupported) {
            return;
        }

        UserDataManager.getInstance().unfollowAction(followType, authorId, followResultCallback);
    }

    /**
     * Delegates to the seven-argument overload with sortType fixed at 0.
     */
    @Override
    public void loadFollowList(int followType, long authorId, long loadTime, long loadCursor, int loadCount, ModelResultCallback followResultCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(followType), new Long(authorId), new Long(loadTime), new Long(loadCursor), new Integer(loadCount), followResultCallback}, this, changeQuickRedirect, false, 19655).isSupported) {
            return;
        }

        loadFollowList(followType, authorId, loadTime, loadCursor, loadCount, 0, followResultCallback);
    }

    /**
     * The only overload that reaches fetchFollowList; the eight-argument one below goes to
     * fetchFollowListByType instead.
     */
    @Override
    public void loadFollowList(int followType, long authorId, long loadTime, long loadCursor, int loadCount, int sortType, ModelResultCallback followResultCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(followType), new Long(authorId), new Long(loadTime), new Long(loadCursor), new Integer(loadCount), new Integer(sortType), followResultCallback}, this, changeQuickRedirect, false, 19650).isSupported) {
            return;
        }

        UserDataManager.getInstance().fetchFollowList(followType, authorId, loadTime, loadCursor, loadCount, sortType, followResultCallback);
    }

    /**
     * The overloads differ only in how many int parameters follow cursor, so adding or dropping an
     * int argument at a call site silently switches both the overload and the UserDataManager
     * method it reaches.
     */
    @Override
    public void loadFollowList(int followType, long userId, long time, long cursor, int behotTime, int limit, int offset, ModelResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(followType), new Long(userId), new Long(time), new Long(cursor), new Integer(behotTime), new Integer(limit), new Integer(offset), callback}, this, changeQuickRedirect, false, 19641).isSupported) {
            return;
        }

        UserDataManager.getInstance().fetchFollowListByType(followType, userId, time, cursor, behotTime, limit, offset, callback);
    }

    /**
     * Takes no followType and always calls fetchOptimizedHashTags.
     */
    @Override
    public void loadOptimizeFollowList(long userId, long time, long cursor, int limit, int offset, ModelResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Long(userId), new Long(time), new Long(cursor), new Integer(limit), new Integer(offset), callback}, this, changeQuickRedirect, false, 19652).isSupported) {
            return;
        }

        UserDataManager.getInstance().fetchOptimizedHashTags(userId, time, cursor, limit, offset, callback);
    }

    /**
     * Rather than notifying listeners directly, this asks UserDataManager to fetch the user's info
     * again through fetchUserInfo.
     */
    @Override
    public void notifyUserChanged(long userId) {
        if (PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 19635).isSupported) {
            return;
        }

        UserDataManager.getInstance().fetchUserInfo(userId);
    }

    /**
     * Forwards the hashtag id and the new state to notifyFollowChanged.
     */
    @Override
    public void notifyHashTagFollowStateChanged(long hashTagId, boolean isFavorite) {
        if (PatchProxy.proxy(new Object[]{new Long(hashTagId), new Byte(isFavorite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19651).isSupported) {
            return;
        }

        UserDataManager.getInstance().notifyFollowChanged(hashTagId, isFavorite);
    }

    @Override
    public void blockUser(long userId, ModelResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Long(userId), callback}, this, changeQuickRedirect, false, 19657).isSupported) {
            return;
        }

        UserDataManager.getInstance().blockUser(userId, callback);
    }

    @Override
    public void cancelBlockUser(long userId, ModelResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Long(userId), callback}, this, changeQuickRedirect, false, 19648).isSupported) {
            return;
        }

        UserDataManager.getInstance().unblockUser(userId, callback);
    }

    /**
     * The enable flag is passed directly to UserDataManager.setLoadedFlag.
     */
    @Override
    public void setAuthorSyncEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19660).isSupported) {
            return;
        }

        UserDataManager.getInstance().setLoadedFlag(enable);
    }

    /**
     * The three intercept methods map to putUserInfo, updateUserInfo and getCachedUser on
     * UserDataManager.
     */
    @Override
    public void interceptAuthorAdd(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 19644).isSupported) {
            return;
        }

        UserDataManager.getInstance().putUserInfo(userInfo);
    }

    @Override
    public void interceptAuthorSet(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 19653).isSupported) {
            return;
        }

        UserDataManager.getInstance().updateUserInfo(userInfo);
    }

    @Override
    public UserInfo interceptAuthorGet(long userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 19665);
        if (result.isSupported) {
            return (UserInfo) result.result;
        }

        return UserDataManager.getInstance().getCachedUser(userId);
    }

    @Override
    public void tryShowShareMedal(String iconUrl, String medalName, String description, String lightenedTime, String shareUrl, String platforms) {
        if (PatchProxy.proxy(new Object[]{iconUrl, medalName, description, lightenedTime, shareUrl, platforms}, this, changeQuickRedirect, false, 19662).isSupported) {
            return;
        }

        // The dialog is attached to whatever activity is on top at call time.
        Activity activity = ContextSupplier.getTopActivity();
        // With no top activity, nothing is shown and the call returns without any signal to the
        // caller.
        if (activity != null) {
            new MedalShareDialog(activity, iconUrl, medalName, description, lightenedTime, shareUrl, platforms).show();
        }
    }

    @Override
    public void tryShowMedalDialog() {

    }

    /**
     * Has no proxy check and returns the field directly, so the result is null before init.
     */
    @Nullable
    @Override
    public UserCenterDepend getUCDepend() {
        return userCenterDepend;
    }

    @Override
    public String getDouYinOpenId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19637);
        if (result.isSupported) {
            return (String) result.result;
        }

        // The id comes from UserDataManager.getOpenId without any further handling.
        return UserDataManager.getInstance().getOpenId();
    }
}
