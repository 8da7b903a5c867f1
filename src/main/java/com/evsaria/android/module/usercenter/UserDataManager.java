/*
 * Keeps one shared record of the logged-in user and sends user-profile and follow/block changes to
 * registered listeners on the main thread. It loads and saves the current user's profile as JSON
 * in SharedPreferences, and reads and writes every user's profile through an in-memory store.
 * Remote results flow through handleUserResult into onUserUpdated, which writes the store, posts
 * listener calls to the main thread and persists the profile when it belongs to the current user.
 * Follow, unfollow, block, unblock and some modify calls park the caller's callback in a
 * per-user-id map and post a message whose `what` code and result type handleMsg uses to pick,
 * invoke and remove that callback. init must run first: without a context, local loading and
 * saving do nothing.
 */
package com.evsaria.android.module.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.google.gson.Gson;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.monitor.MonitorHelper;
import com.evsaria.android.business_utils.network.ModelResult;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_account.callback.IAccountChangeListener;
import com.evsaria.android.mi.usercenter.IUserDataChangedListener;
import com.evsaria.android.mi.usercenter.ModelResultCallback;
import com.evsaria.android.mi.usercenter.FollowListChangedListener;
import com.evsaria.android.mi.usercenter.model.FollowBroadcastListInfo;
import com.evsaria.android.mi.usercenter.model.FollowListInfo;
import com.evsaria.android.mi.usercenter.model.FollowingHashTagListInfo;
import com.evsaria.android.mi.usercenter.model.OptimizeFollowingHashTagListInfo;
import com.evsaria.android.mi.usercenter.model.UserInfo;
import com.evsaria.android.mi.usercenter.model.UserModifyBuilder;
import com.evsaria.android.module.usercenter.api2.AuthorCache;
import com.evsaria.android.module.usercenter.api2.AuthorCacheImpl;
import com.evsaria.android.module.usercenter.api2.UserInfoCache;
import com.evsaria.android.module.usercenter.api2.UserInfoCacheImpl;
import com.evsaria.android.module.usercenter.api2.UserCenterApiImpl;
import com.evsaria.android.module.usercenter.model.MainThreadResultWrapper;
import com.evsaria.android.module.usercenter.userinfo.ThreadUtils;
import com.evsaria.android.sp_module.shortplay.IShortPlayService;
import com.evsaria.android.sp_module.shortplay.UserInfo2;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil;
import com.evsaria.android.utils.gson.GsonCache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements WeakHandler.IHandler so that messages posted through mainHandler are delivered to
 * handleMsg on the main looper.
 */
public class UserDataManager implements WeakHandler.IHandler {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UserDataManager instance;
    /**
     * Soft references to relation listeners for follow type 1; types 2 and 3 use the next two
     * lists. A cleared reference stays in its list until removed and is skipped during dispatch.
     */
    private final List<SoftReference<FollowListChangedListener>> typeOneListeners = new ArrayList<>();
    private final List<SoftReference<FollowListChangedListener>> typeTwoListeners = new ArrayList<>();
    private final List<SoftReference<FollowListChangedListener>> typeThreeListeners = new ArrayList<>();
    /**
     * Zero means no logged-in user; only positive values count as a user in hasCurrentUser and
     * isCurrentUser. It is set by the cached profile in init, by account changes, and reset by
     * notifyUserIdChanged.
     */
    private long currentUserId = 0;
    /**
     * Every account change, including logout with id 0, goes through onUserIdChanged.
     */
    private IAccountChangeListener accountChangeListener = new IAccountChangeListener() {

        @Override
        public void onAccountChange(long userId) {
            onUserIdChanged(userId);
        }
    };
    /**
     * Bound to the main looper; messages 1000 to 5000 sent here carry a MainThreadResultWrapper
     * for handleMsg.
     */
    private WeakHandler mainHandler;

    private UserCenterApiImpl remoteUserSource;
    /**
     * Per-user listener lists keyed by user id, filled by addUserDataListener and read by
     * notifyUserChanged.
     */
    private LongSparseArray<List<IUserDataChangedListener>> userDataListeners;
    /**
     * Pending caller callbacks keyed by user id, one slot per id. A second request for the same id
     * overwrites the first before its message is handled, so the first message reaches the newer
     * callback and the second finds the slot already removed.
     */
    private LongSparseArray<ModelResultCallback<UserInfo>> userInfoCallbacks;
    private LongSparseArray<ModelResultCallback<Void>> followCallbacks;
    private LongSparseArray<ModelResultCallback<Void>> blockCallbacks;
    private LongSparseArray<ModelResultCallback<Void>> updateCallbacks;
    /**
     * Global listeners get profile changes only for the current user, plus every current-user-id
     * change; secondary listeners get profile changes for every user.
     */
    private List<IUserDataChangedListener> globalListeners;
    private List<IUserDataChangedListener> secondaryListeners;
    /**
     * Cached open id, read lazily by getOpenId.
     */
    private String openId;
    /**
     * In-memory profile store, read by getUserInfo and written by saveUserInfo and the fallback
     * path.
     */
    private UserInfoCache localUserStore;
    /**
     * Author cache, reached only through the package-private helpers at the end of the class.
     */
    private AuthorCache userInfoCache;
    /**
     * Set by init; while null, syncUserToLocal and loadUserFromLocal return early.
     */
    private Context context;

    public UserDataManager() {
        mainHandler = new WeakHandler(Looper.getMainLooper(), this);
        localUserStore = new UserInfoCacheImpl();
        remoteUserSource = new UserCenterApiImpl();
        userDataListeners = new LongSparseArray<>();
        userInfoCallbacks = new LongSparseArray<>();
        followCallbacks = new LongSparseArray<>();
        blockCallbacks = new LongSparseArray<>();
        updateCallbacks = new LongSparseArray<>();
        globalListeners = new ArrayList<>();
        secondaryListeners = new ArrayList<>();
        userInfoCache = new AuthorCacheImpl();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static UserDataManager getInstance() {
        if (instance == null) {
            synchronized (UserDataManager.class) {
                if (instance == null) {
                    instance = new UserDataManager();
                }
            }
        }
        return instance;
    }

    /**
     *
     * 初始化调用
     *
     */
    public void init(@NonNull final Context context) {

        // Must be set before loadUserFromLocal, because its background task returns early while
        // the context is null.
        this.context = context;
        // Registration is skipped when no account service is registered, so account changes then
        // never reach onUserIdChanged.
        IAccountService accountService = ServiceManager.getService(IAccountService.class);
        if (accountService != null) {
            accountService.registerAccountChangeListener(accountChangeListener);
        }
        //从本地拿出数据
        loadUserFromLocal(new ModelResultCallback<UserInfo>() {

            @Override
            public void onResult(@NonNull ModelResult<UserInfo> result) {
                // 本地缓存有用户且尚未设置当前用户ID时，先使用缓存中的用户ID
                if (result.isSuccess()) {
                    // This callback runs on the background task thread, not the main thread.
                    UserInfo data = result.getData();
                    if (data != null) {
                        // A positive id set earlier by the account listener wins; the cached id is
                        // used only while no id has been set.
                        if (currentUserId <= 0) {
                            currentUserId = data.getId();
                            // After one second on the main thread, getCurrentUser() fires a remote
                            // fetch for the adopted id, replacing the cached profile through
                            // handleUserResult.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 延迟一秒后拉取当前用户信息
                                    getCurrentUser();
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });
    }

    /**
     * A null user is written as an empty string, which loadUserFromLocal treats as no saved user.
     * Serialization or storage exceptions are printed and dropped, and apply() writes to disk
     * asynchronously.
     */
    private void saveUserInfoLocally(UserInfo user) {
        try {
            String userJson = "";
            if (user != null) {
                Gson gson = GsonCache.Companion.inst().getGson();
                userJson = gson.toJson(user);
            }
            // File name and key must match the ones read in loadUserFromLocal.
            SharedPreferences sharedPreferences = SharedPreferencesUtil.getSharedPreferences("sp_my_user");
            sharedPreferences.edit().putString("key_my_user", userJson).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls from the main thread are moved to a CancelableTaskManager task; calls from any other
     * thread write directly on that thread.
     */
    private void syncUserToLocal(final UserInfo user) {
        if (context == null) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            CancelableTaskManager.inst().commit(new Runnable() {

                @Override
                public void run() {
                    saveUserInfoLocally(user);
                }
            });
        } else {
            saveUserInfoLocally(user);
        }
    }

    /**
     * Reads and parses the saved profile on a CancelableTaskManager task and reports success only
     * for a parsed user with a non-empty name; any other outcome gives ModelResult.getDataError().
     * The callback runs on that task's thread.
     */
    private void loadUserFromLocal(final ModelResultCallback<UserInfo> callback) {
        CancelableTaskManager.inst().commit(new Runnable() {

            @Override
            public void run() {
                UserInfo user = null;
                try {
                    if (context == null) {
                        // The early return still runs the finally block, so the callback gets a
                        // data error when no context is set.
                        return;
                    }
                    SharedPreferences sharedPreferences = SharedPreferencesUtil.getSharedPreferences("sp_my_user");
                    String userJson = sharedPreferences.getString("key_my_user", "");
                    if (!TextUtils.isEmpty(userJson)) {
                        user = GsonCache.Companion.inst().getGson().fromJson(userJson, UserInfo.class);
                        // An empty name counts as no saved user; a valid one is marked as loaded
                        // from local storage before being broadcast.
                        if (user != null && !TextUtils.isEmpty(user.getName())) {
                            user.setLoadFromLocal(true);
                            // During init currentUserId is usually still 0 here, so onUserUpdated
                            // notifies listeners but does not write the profile back to
                            // preferences.
                            onUserUpdated(user);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block makes sure the callback fires exactly once on every path,
                    // including parse exceptions.
                    ModelResult result;
                    if (user == null || TextUtils.isEmpty(user.getName())) {
                        result = ModelResult.getDataError();
                    } else {
                        result = ModelResult.getSuccess("", user);
                    }
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }
        });
    }

    /**
     * Zero is treated as logout: listeners are told about the id change and the saved profile is
     * cleared. A positive id becomes current and is fetched; a negative id is ignored.
     */
    private void onUserIdChanged(long userId) {

        if (userId == 0) {
            // notifyUserIdChanged reads the old currentUserId before replacing it, so it must run
            // before any other code changes that id.
            notifyUserIdChanged(userId);
            syncUserToLocal(null);
        } else if (userId > 0) {
            currentUserId = userId;
            getCurrentUser();
        }
    }

    public boolean hasCurrentUser() {
        return currentUserId > 0;
    }

    /**
     *
     * 是否为当前登录用户
     *
     */
    public boolean isCurrentUser(long id) {
        // The id > 0 test keeps isCurrentUser(0) false even when no user is logged in.
        return currentUserId == id && id > 0;
    }

    /**
     *
     * 获取当前登录用户ID
     *
     */
    public long getCurrentUserId() {
        return currentUserId;
    }

    /**
     * 获取当前登录用户信息
     */
    public UserInfo getCurrentUser() {
        // Returns the stored profile at once and, as a side effect, starts a remote refresh.
        return getCurrentUser(false);
    }

    /**
     *
     * 获取当前登录用户信息
     *
     */
    public UserInfo getCurrentUser(boolean cacheOnly) {
        // With no positive current id it returns null without touching the store or network.
        if (currentUserId > 0) {
            return getUserInfo(currentUserId, cacheOnly);
        } else {
            return null;
        }
    }

    /**
     * Returns whatever the store holds now, possibly null. Unless cacheOnly is set, it also starts
     * an asynchronous fetch whose result reaches listeners later through handleUserResult and is
     * not reflected in this return value.
     */
    public UserInfo getUserInfo(final long userId, boolean cacheOnly) {
        UserInfo user = localUserStore.getUserInfo(userId, null);
        if (!cacheOnly) {
            fetchUserInfo(userId);
        }
        return user;
    }

    /**
     * The result goes only through handleUserResult; callers learn about it through the user-data
     * listeners.
     */
    public void fetchUserInfo(final long userId) {
        remoteUserSource.getUserInfo(userId, new ModelResultCallback<UserInfo>() {

            @Override
            public void onResult(@NonNull ModelResult<UserInfo> result) {

                handleUserResult(result);
            }
        });
    }

    /**
     * handleUserResult runs before the caller's callback, so the store and listeners are updated
     * first. With notifyMain false the callback runs on the thread that delivered the remote
     * result; with notifyMain true it is parked under the builder's id and delivered by handleMsg
     * as result type 1.
     */
    public void modifyUser(@NonNull final UserModifyBuilder builder,
                                        final ModelResultCallback<UserInfo> callback,
                                        final boolean notifyMain) {
        ModelResultCallback<UserInfo> modelResultCallback = new ModelResultCallback<UserInfo>() {

            @Override
            public void onResult(@NonNull ModelResult<UserInfo> result) {

                handleUserResult(result);
                if (callback != null) {
                    if (!notifyMain) {
                        callback.onResult(result);
                    } else {
                        // The callback must be in the map before the message is sent, because
                        // handleMsg looks it up by the same id.
                        userInfoCallbacks.put(builder.getId(), callback);
                        mainHandler.obtainMessage(1000,
                                        new MainThreadResultWrapper(builder.getId(), result, 1))
                                .sendToTarget();
                    }
                }
            }
        };
        remoteUserSource.modifyUser(builder, modelResultCallback);
    }

    /**
     * Success with data broadcasts the user. Success without data and any failure both go to
     * applyFallbackUser.
     */
    private void handleUserResult(@NonNull ModelResult<UserInfo> result) {

        UserInfo user = result.getData();
        if (result.isSuccess()) {
            if (user != null) {
                onUserUpdated(user);
            } else {
                applyFallbackUser(result);
            }
        } else {
            applyFallbackUser(result);
        }
    }

    /**
     *
     * 服务端拉取用户信息失败时，若当前用户尚无缓存信息，则写入兜底的用户数据
     *
     */
    private void applyFallbackUser(@NonNull ModelResult<UserInfo> result) {
        IShortPlayService shortPlayService = ServiceManager.getService(IShortPlayService.class);
        UserInfo2 shortPlayUser = shortPlayService.getUserInfo();
        // getUserId is a string, parsed to a long for the comparison. Passing true to
        // getCurrentUser checks the store without starting another remote fetch.
        if (shortPlayUser != null && isCurrentUser(Long.valueOf(shortPlayUser.getUserId()).longValue())
                && getCurrentUser(true) == null) {
            // Records a status-rate monitor event with status 0 whenever a fallback profile is
            // built.
            MonitorHelper.monitorStatusRateExtra("super_user_info_fallback", 0, null);
            UserInfo resultUserInfo = UserInfo.defaultObject();
            resultUserInfo.setId(Long.parseLong(shortPlayUser.getUserId()));
            resultUserInfo.setName(shortPlayUser.getNickName());
            resultUserInfo.setTeenPw(shortPlayUser.getTeenPw());
            List<String> urlList = new ArrayList<>();
            urlList.add(shortPlayUser.getAvatarUrl());
            resultUserInfo.setAvatar(new ImageModel(urlList));
            // Stored first, then broadcast. Since this is the current user, onUserUpdated also
            // persists it to preferences.
            localUserStore.saveUserInfo(resultUserInfo);
            onUserUpdated(resultUserInfo);
            return;
        }

        // The extra must be a Long carrying the requested user id; any other value means no
        // fallback.
        Object resultExtra = result.getExtra();
        if (resultExtra == null || !(result.getExtra() instanceof Long)) {
            return;
        }
        long resultUserId = (long) resultExtra;
        if (isCurrentUser(resultUserId) && getCurrentUser(true) == null) {
            MonitorHelper.monitorStatusRateExtra("super_user_info_fallback", 0, null);
            UserInfo resultUserInfo = UserInfo.defaultObject();
            resultUserInfo.setId(resultUserId);
            resultUserInfo.setName(context.getResources().getString(R.string.basebusiness_default_user_name));
            resultUserInfo.setProfileSchema(AppConfig.getAppScheme() + "://user/profile?user_id=" + resultUserId);
            localUserStore.saveUserInfo(resultUserInfo);
            onUserUpdated(resultUserInfo);
        }
    }

    /**
     * Writes the store on the caller's thread, then, on the main thread under the class lock,
     * calls the listeners newest-first: per-user listeners for this id, then secondary listeners,
     * then global listeners only if the user was current when this method was called.
     */
    private void notifyUserChanged(@NonNull final UserInfo user) {

        saveUserInfo(user);

        //通知本地数据变化
        final boolean isMe = isCurrentUser(user.getId());
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (UserDataManager.class) {
                    List<IUserDataChangedListener> userDataListenerList = userDataListeners.get(user.getId());
                    if (userDataListenerList != null) {
                        // Iterating a reversed copy lets listeners unregister during onChanged
                        // without disturbing the loop, and calls the most recently added listener
                        // first.
                        List<IUserDataChangedListener> userDataListenerCopy = new ArrayList<>(userDataListenerList);
                        Collections.reverse(userDataListenerCopy);
                        for (IUserDataChangedListener listener : userDataListenerCopy) {
                            if (listener != null) {
                                listener.onChanged(user);
                            }
                        }
                    }
                    // Walks the live list by descending index rather than copying it.
                    for (int i = secondaryListeners.size() - 1; i >= 0; i --) {
                        IUserDataChangedListener listener = secondaryListeners.get(i);
                        if (listener != null) {
                            listener.onChanged(user);
                        }
                    }
                    if (isMe) {
                        ArrayList<IUserDataChangedListener> globalList = new ArrayList<>(globalListeners);
                        Collections.reverse(globalList);
                        for (IUserDataChangedListener listener : globalList) {
                            if (listener != null) {
                                listener.onChanged(user);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Overwrites the stored profile of the old id with an empty default profile, then switches
     * currentUserId. Each global listener then gets a fresh UserInfo carrying the id read when the
     * runnable runs. On logout from 42: the store holds a default profile for 42, currentUserId
     * becomes 0, and the listeners receive id 0.
     */
    private void notifyUserIdChanged(final long id) {
        final UserInfo user = UserInfo.defaultObject();
        user.setId(currentUserId);
        saveUserInfo(user);
        currentUserId = id;
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (UserDataManager.class) {
                    for (int i = globalListeners.size() - 1; i >= 0; i --) {
                        IUserDataChangedListener listener = globalListeners.get(i);
                        if (listener != null) {
                            // Uses currentUserId at run time rather than the id argument, so a
                            // later switch made before the post runs is what listeners see.
                            final UserInfo user = new UserInfo();
                            user.setId(currentUserId);
                            listener.onChanged(user);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every updated user is stored and broadcast, but only the current user is also persisted to
     * preferences.
     */
    private void onUserUpdated(@NonNull final UserInfo user) {
        notifyUserChanged(user);
        if (isCurrentUser(user.getId())) {
            syncUserToLocal(user);
        }
    }

    /**
     * Follow types 1, 2 and 3 pick their list; any other type notifies nobody. The live list is
     * iterated directly, and listeners whose referent was collected are skipped.
     */
    private void dispatchRelationChanged(int followType, long userId, boolean isFollowed) {
        List<SoftReference<FollowListChangedListener>> listeners = null;
        if (followType == 1) {
            listeners = typeOneListeners;
        } else if (followType == 3) {
            listeners = typeThreeListeners;
        } else if (followType == 2) {
            listeners = typeTwoListeners;
        }

        if (listeners != null) {
            for (SoftReference<FollowListChangedListener> listenerSoftReference : listeners) {
                if (listenerSoftReference.get() != null) {
                    listenerSoftReference.get().onChanged(userId, isFollowed);
                }
            }
        }

    }

    /**
     * Follow changes reported from outside use the type 2 list.
     */
    public void notifyFollowChanged(long userId, boolean isFollowed) {
        dispatchRelationChanged(2, userId, isFollowed);
    }

    /**
     *
     * 存储UserInfo
     *
     */
    public void saveUserInfo(UserInfo info) {
        localUserStore.saveUserInfo(info);
    }

    /**
     * Locks on the instance. A listener already registered for this id is ignored, and each id's
     * list is created on first use.
     */
    public synchronized void addUserDataListener(long userId, IUserDataChangedListener listener) {
        List<IUserDataChangedListener> userDataListenerList = userDataListeners
                .get(userId);
        if (userDataListenerList != null && userDataListenerList.contains(listener)) {
            return;
        }
        if (userDataListenerList == null) {
            userDataListenerList = new ArrayList<>();
            userDataListeners.put(userId, userDataListenerList);
        }
        userDataListenerList.add(listener);
    }

    /**
     * An emptied list stays in the map under its id.
     */
    public synchronized void removeUserDataListener(long userId, IUserDataChangedListener listener) {
        List<IUserDataChangedListener> userDataListenerList = userDataListeners
                .get(userId);
        if (userDataListenerList != null) {
            userDataListenerList.remove(listener);
        }
    }

    /**
     * Null listeners and types other than 1 to 3 are ignored. Nothing checks for duplicates, so a
     * listener added twice is called twice per change.
     */
    public void addRelationListener(int followType, FollowListChangedListener listener) {
        if (listener == null) {
            return;
        }
        SoftReference<FollowListChangedListener> listenerRef = new SoftReference<>(listener);
        if (followType == 1) {
            typeOneListeners.add(listenerRef);
        } else if (followType == 2) {
            typeTwoListeners.add(listenerRef);
        } else if (followType == 3) {
            typeThreeListeners.add(listenerRef);
        }
    }

    /**
     * Uses the same class lock as the notify runnables and ignores duplicates.
     */
    public void addGlobalListener(IUserDataChangedListener listener) {
        synchronized (UserDataManager.class) {
            if (!globalListeners.contains(listener)) {
                globalListeners.add(listener);
            }
        }
    }

    public void removeGlobalListener(IUserDataChangedListener listener) {
        synchronized (UserDataManager.class) {
            globalListeners.remove(listener);
        }
    }

    /**
     * Same locking and duplicate rule as addGlobalListener.
     */
    public void addSecondaryListener(IUserDataChangedListener listener) {
        synchronized (UserDataManager.class) {
            if (!secondaryListeners.contains(listener)) {
                secondaryListeners.add(listener);
            }
        }
    }

    public void removeSecondaryListener(IUserDataChangedListener listener) {
        synchronized (UserDataManager.class) {
            secondaryListeners.remove(listener);
        }
    }

    /**
     * Null listeners and unknown types are ignored.
     */
    public void removeRelationListener(int followType, FollowListChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (followType == 1) {
            removeRelationReference(typeOneListeners, listener);
        } else if (followType == 2) {
            removeRelationReference(typeTwoListeners, listener);
        } else if (followType == 3) {
            removeRelationReference(typeThreeListeners, listener);
        }
    }

    // 列表中存放的是软引用，需按引用的对象移除
    private void removeRelationReference(List<SoftReference<FollowListChangedListener>> listeners,
                                         FollowListChangedListener listener) {
        // Matches by identity on the referent, so cleared references never match and stay in the
        // list.
        Iterator<SoftReference<FollowListChangedListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * For types 1 and 3 it refetches the target user and also the current user when they differ,
     * since both profiles may change. Type 2 refetches only the current user. Other types fetch
     * nothing.
     */
    private void refreshRelation(long userId, int followType) {
        if (followType == 1 || followType == 3) {
            fetchUserInfo(userId);
            if (!isCurrentUser(userId)) {
                fetchUserInfo(currentUserId);
            }
        } else if (followType == 2) {
            fetchUserInfo(currentUserId);
        }
    }

    /**
     * On the remote result, types 1 and 3 park the callback in followCallbacks as result type 2 or
     * 4, and type 2 parks it in blockCallbacks as result type 3. Then message 2000 is sent. Any
     * other type leaves result type 0, which handleMsg ignores, so that callback is never called.
     */
    public void followAction(final int followType, final long userId, final ModelResultCallback callback) {

        ModelResultCallback<Void> modelResultCallback = new ModelResultCallback<Void>() {

            @Override
            public void onResult(@NonNull ModelResult<Void> result) {

                // With a null callback the result is dropped entirely: no refresh and no message,
                // so relation listeners are not notified.
                if (callback != null) {
                    int notifyType = 0;
                    if (followType == 1 || followType == 3) {
                        followCallbacks.put(userId, callback);
                        notifyType = followType == 1 ? 2 : 4;
                    } else if (followType == 2) {
                        blockCallbacks.put(userId, callback);
                        notifyType = 3;
                    }

                    if (result.isSuccess()) {
                        refreshRelation(userId, followType);
                    }

                    mainHandler.obtainMessage(2000,
                                    new MainThreadResultWrapper(userId, result, notifyType))
                            .sendToTarget();
                }
            }
        };
        remoteUserSource.queryFollowing(followType, userId, modelResultCallback);
    }

    /**
     * Mirrors followAction but sends message 3000, which handleMsg maps to the unfollow state.
     */
    public void unfollowAction(final int followType, final long userId, final ModelResultCallback callback) {

        ModelResultCallback<Void> modelResultCallback = new ModelResultCallback<Void>() {

            @Override
            public void onResult(ModelResult<Void> result) {

                if (callback != null) {
                    int notifyType = 0;
                    if (followType == 1 || followType == 3) {
                        followCallbacks.put(userId, callback);
                        notifyType = followType == 1 ? 2 : 4;
                    } else if (followType == 2) {
                        blockCallbacks.put(userId, callback);
                        notifyType = 3;
                    }

                    if (result.isSuccess()) {
                        refreshRelation(userId, followType);
                    }

                    mainHandler.obtainMessage(3000, new MainThreadResultWrapper(userId, result, notifyType))
                            .sendToTarget();
                }
            }
        };
        remoteUserSource.queryFollower(followType, userId, modelResultCallback);
    }

    /**
     * Delegates with type fixed at 1.
     */
    public void fetchFollowList(final int followType, final long userId, final long behotTime, final long lastHashForm,
                                        final int offset, final int sortType, final ModelResultCallback callback) {
        fetchFollowListByType(followType, userId, behotTime, lastHashForm, offset, sortType, 1, callback);
    }

    /**
     * Routes by follow type: 1 and 3 fetch the follow list, 2 fetches hashtags using type, and 4
     * fetches broadcasts. Other types never call back. Results go straight to the caller on the
     * delivering thread, not through mainHandler.
     */
    public void fetchFollowListByType(
            final int followType, final long userId, final long behotTime, final long lastHashForm,
            final int offset, final int sortType, final int type, final ModelResultCallback callback
    ) {
        if (followType == 1 || followType == 3) {
            remoteUserSource.getFollowList(followType, userId, behotTime, lastHashForm, offset, sortType, new ModelResultCallback<FollowListInfo>(){

                @Override
                public void onResult(@NonNull ModelResult<FollowListInfo> result) {

                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        } else if (followType == 2) {
            remoteUserSource.getFollowingHashTags(
                    userId, behotTime, lastHashForm, offset, type, new ModelResultCallback<FollowingHashTagListInfo>() {
                        @Override
                        public void onResult(@NonNull ModelResult<FollowingHashTagListInfo> result) {

                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    }
            );
        } else if (followType == 4) {
            remoteUserSource.getFollowBroadcasts(
                    userId, behotTime, lastHashForm, offset, new ModelResultCallback<FollowBroadcastListInfo>() {
                        @Override
                        public void onResult(@NonNull ModelResult<FollowBroadcastListInfo> result) {

                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Results go straight to the caller on the delivering thread, without touching caches or
     * listeners.
     */
    public void fetchOptimizedHashTags(final long userId, final long behotTime, final long lastPosition,
                                                final int offset, final int count,
                                                final ModelResultCallback callback) {

        remoteUserSource.getOptimizedFollowingHashTags(
                userId, behotTime, lastPosition, offset, count, new ModelResultCallback<OptimizeFollowingHashTagListInfo>() {
                    @Override
                    public void onResult(@NonNull ModelResult<OptimizeFollowingHashTagListInfo> result) {

                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                }
        );
    }

    /**
     * Parks the callback as result type 5 and refetches the user on success. The reply comes
     * through message 4000.
     */
    public void blockUser(final long userId, final ModelResultCallback callback) {
        ModelResultCallback<Void> modelResultCallback = new ModelResultCallback<Void>() {

            @Override
            public void onResult(@NonNull ModelResult<Void> result) {

                if (callback != null) {
                    updateCallbacks.put(userId, callback);
                    if (result.isSuccess()) {
                        refreshUserInfo(userId);
                    }
                    mainHandler.obtainMessage(4000, new MainThreadResultWrapper(userId, result, 5))
                            .sendToTarget();
                }
            }
        };
        remoteUserSource.queryUserStatus(userId, modelResultCallback);
    }

    /**
     * Same as blockUser but sends message 5000.
     */
    public void unblockUser(final long userId, final ModelResultCallback callback) {

        ModelResultCallback<Void> modelResultCallback = new ModelResultCallback<Void>() {

            @Override
            public void onResult(@NonNull ModelResult<Void> result) {

                if (callback != null) {
                    updateCallbacks.put(userId, callback);
                    if (result.isSuccess()) {
                        refreshUserInfo(userId);
                    }
                    mainHandler.obtainMessage(5000, new MainThreadResultWrapper(userId, result, 5))
                            .sendToTarget();
                }
            }
        };
        remoteUserSource.queryUserFlag(userId, modelResultCallback);
    }

    private void refreshUserInfo(long userId) {
        fetchUserInfo(userId);
    }

    /**
     * Handles only codes 1000 to 5000. The wrapper's result type picks the callback map, and each
     * branch removes that id's entry even when no callback was found, so each parked callback is
     * used at most once.
     */
    @Override
    public void handleMsg(Message msg) {

        if (msg != null && (msg.what == 1000
                || msg.what == 2000
                || msg.what == 3000
                || msg.what == 4000
                || msg.what == 5000
                )) {
            MainThreadResultWrapper resultWrapper = (MainThreadResultWrapper) msg.obj;
            if (resultWrapper != null) {
                long id = resultWrapper.getId();
                int resultType = resultWrapper.getResultType();
                // Result type 1 comes only from modifyUser with notifyMain set.
                if (resultType == 1) {
                    ModelResultCallback<UserInfo> callback = userInfoCallbacks.get(id);
                    ModelResult modelResult = resultWrapper.getModelResult();
                    if (callback != null && modelResult != null) {
                        callback.onResult(modelResult);
                    }
                    userInfoCallbacks.remove(id);
                } else if (resultType == 2 || resultType == 4) {
                    ModelResultCallback<Void> callback = followCallbacks.get(id);
                    ModelResult modelResult = resultWrapper.getModelResult();
                    if (callback != null && modelResult != null) {
                        callback.onResult(modelResult);
                        // Message 2000 gives state 1 and 3000 gives state 0, flipped on failure to
                        // restore the previous state. For example, a failed unfollow (3000) flips
                        // 0 to 1, so listeners are told the user is still followed.
                        int action = mapWhatToType(msg.what);
                        if (action >= 0) {
                            boolean success = modelResult.isSuccess();
                            // 请求失败时按相反的关注状态通知
                            if (!success) {
                                action = action == 1 ? 0 : 1;
                            }
                            // Result type 2 (follow type 1) notifies the type 1 and type 3 lists;
                            // result type 4 (follow type 3) notifies only the type 3 list.
                            if (resultType == 2) {
                                dispatchRelationChanged(1, id, action == 1);
                                dispatchRelationChanged(3, id, action == 1);
                            } else if (resultType == 4) {
                                dispatchRelationChanged(3, id, action == 1);
                            }

                        }
                    }
                    followCallbacks.remove(id);
                } else if (resultType == 3) {
                    ModelResultCallback<Void> callback = blockCallbacks.get(id);
                    ModelResult modelResult = resultWrapper.getModelResult();
                    if (callback != null && modelResult != null) {
                        callback.onResult(modelResult);
                        // Same mapping and failure flip as the follow branch, but only the type 2
                        // list is notified.
                        int action = mapWhatToType(msg.what);
                        if (action >= 0) {
                            boolean success = modelResult.isSuccess();
                            if (!success) {
                                action = action == 1 ? 0 : 1;
                            }
                            dispatchRelationChanged(2, id, action == 1);
                        }

                    }
                    blockCallbacks.remove(id);
                } else if (resultType == 5) {
                    // After the callback, the type 1 and type 3 lists are always told the user is
                    // not followed, whether the call was block or unblock and whether it
                    // succeeded.
                    ModelResultCallback<Void> callback = updateCallbacks.get(id);
                    ModelResult modelResult = resultWrapper.getModelResult();
                    if (callback != null && modelResult != null) {
                        int resultCode = mapWhatToResultCode(msg.what);
                        if (resultCode >= 0) {
                            modelResult.isSuccess();
                        }
                        callback.onResult(modelResult);
                        dispatchRelationChanged(1, id, false);
                        dispatchRelationChanged(3, id, false);
                    }
                    updateCallbacks.remove(id);
                }

            }
        }
    }

    /**
     * Package-private passthroughs to the author cache; setEnabled is fed the loaded flag.
     */
    void setLoadedFlag(boolean loaded) {
        userInfoCache.setEnabled(loaded);
    }

    void putUserInfo(UserInfo user) {
        userInfoCache.cacheAuthor(user);
    }

    void updateUserInfo(UserInfo user) {
        userInfoCache.storeAuthor(user);
    }

    UserInfo getCachedUser(long authorId) {
        return userInfoCache.getAuthor(authorId);
    }

    /**
     * Read lazily from the "sp_token" preferences. A null or empty value is not kept, so every
     * call retries until a non-empty id is found.
     */
    String getOpenId() {
        if (TextUtils.isEmpty(openId)) {
            openId = SharedPreferencesUtil.getString("sp_token", "open_id", null);
        }
        return openId;
    }

    /**
     * Maps 2000 to 1 (followed) and 3000 to 0 (not followed). Any other code gives -1, which makes
     * handleMsg skip relation dispatch.
     */
    private int mapWhatToType(int what) {
        if (what == 2000) {
            return 1;
        } else if (what == 3000) {
            return 0;
        }
        return -1;
    }

    /**
     * Maps 4000 to 1 and 5000 to 0; any other code gives -1.
     */
    private int mapWhatToResultCode(int what) {
        if (what == 4000) {
            return 1;
        } else if (what == 5000) {
            return 0;
        }
        return -1;
    }
}
