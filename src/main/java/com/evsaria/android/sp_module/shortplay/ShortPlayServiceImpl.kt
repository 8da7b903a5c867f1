/*
 * Singleton entry point for the short-play module that starts SDK init once and gates queued work
 * behind it. init stores the context and Depends, then does one of three things: it posts the
 * callback at once when already initialized, queues it while init runs, or queues it and starts
 * DjxSdk.init with an InitResultListener that later drains mInitCallbacks. Request, favorite,
 * history-delete, listener and guide-view methods wrap their work in a SimpleCallback routed
 * through registerInitCallback, so the work runs in onSuccess after init or reports the init
 * failure. Local queries, login, logout, the fragment and activity helpers, and reportConfig call
 * straight through.
 */
package com.evsaria.android.sp_module.shortplay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.core.business.budrama.b
import com.bytedance.sdk.djx.model.j
import com.bytedance.sdk.djx.net.callback.g
import com.bytedance.sdk.djx.net.response.TokenManager
import com.bytedance.sdk.djx.utils.DjxUtils
import com.ss.android.deviceregister.DeviceRegisterManager
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.depend.Depends
import com.evsaria.android.sp_module.shortplay.continueskit.ContinueSkitCache
import com.evsaria.android.sp_module.shortplay.user.UserConfigStore
import com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity
import com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity
import com.evsaria.android.sp_module.sp_feed.view.fragment.FavoriteTabFragment
import com.evsaria.android.sp_module.sp_feed.view.fragment.FeedFragment
import com.evsaria.android.sp_module.utils.storage.SharedPreferencesUtil2
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

object ShortPlayServiceImpl : IShortPlayService {

    /**
     * Pref key holding the first init time; InitResultListener reads it to tell a first init from
     * later ones.
     */
    const val SP_KEY_FIRST_INIT_TIME = "first_init_time"

    private const val SP_KEY_IS_FIRST_INIT = "is_first_init"

    /**
     * initState values are -1 after a failed init, 0 before any init, 1 after success, and 2 while
     * DjxSdk.init is pending. A failed state lets the next init call try again.
     */
    private const val INIT_STATE_DFF = -1
    private const val INIT_STATE_DNF = 0
    private const val INIT_STATE_DFS = 1
    private const val INIT_STATE_ING = 2

    /**
     * Set by init and read by registerInitCallback; while it is null, registered callbacks are
     * dropped.
     */
    private var context: Context? = null

    /**
     * Volatile, so a write made from the SDK's init callback is seen by later reads on other
     * threads.
     */
    @Volatile
    internal var initState = INIT_STATE_DNF

    /**
     * Callbacks waiting for init, which InitResultListener runs and then clears.
     * CopyOnWriteArrayList lets callers add or remove entries while that loop iterates its
     * snapshot.
     */
    internal val mInitCallbacks = CopyOnWriteArrayList<SimpleCallback>()

    /**
     * Replaced on each init call; as a lateinit, reading it before the first init throws.
     */
    lateinit var depends: Depends
        private set

    private const val TAG = "ShortPlayServiceImpl"

    /**
     * Main-looper handler, so callbacks for an already finished init run later on the main thread,
     * never inside the init call.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    @JvmStatic
    fun getInst(): ShortPlayServiceImpl {
        return this
    }

    override fun isInited(): Boolean {
        return initState == INIT_STATE_DFS
    }

    /**
     * True only when initialized and the is_first_init flag written at that init is set.
     */
    fun isFirstInited(): Boolean {
        if (!isInited()) {
            return false
        }
        return DjxUtils.getPrefStore().getBoolean(SP_KEY_IS_FIRST_INIT)
    }

    override fun init(context: Context, depend: Depends, callback: SimpleCallback) {
        this.context = context
        this.depends = depend
        SharedPreferencesUtil2.init(context)
        // Already initialized: onSuccess is posted to the main thread, and the callback never
        // enters mInitCallbacks.
        if (initState == INIT_STATE_DFS) {
            mHandler.post(InitDispatchRunnable(callback))
            return
        }
        mInitCallbacks.add(callback)
        // Init is pending: the callback waits in the queue and no second DjxSdk.init starts; only
        // the device info is refreshed.
        if (initState == INIT_STATE_ING) {
            DeviceRegisterManager.updateDeviceInfo()
            return
        }
        Logger.d(TAG, "init start")
        // Reached from state 0 or -1; the state is marked pending before the SDK call, so init
        // calls made meanwhile only queue.
        initState = INIT_STATE_ING

        com.bytedance.sdk.djx.DjxSdk.init(
                context, "SDK_Setting_YOUR_APP_ID.json",
                DJXSdkConfig.a()
                        .a(depends.appConfig.getSdkConfigOption())
                        .a(depend.appConfig.getSdkConfigExtra())
                        .a()
        )
        // The listener receives the success flag and settles the queue.
        com.bytedance.sdk.djx.DjxSdk.setInitCallback(InitResultListener(context))
    }

    /**
     * Reuses the stored context and depends, so it works only after init has been called once;
     * before that, the callback is dropped without being called.
     */
    override fun registerInitCallback(callback: SimpleCallback) {
        context?.let { init(it,depends,callback) }
    }

    /**
     * Only removes a queued callback; one already posted or run is unaffected.
     */
    override fun unregisterInitCallback(callback: SimpleCallback) {
        mInitCallbacks.remove(callback)
    }

    /**
     * Calls TokenManager directly without waiting for init.
     */
    override fun login(loginType: LoginType, callback: SimpleCallback) {
        TokenManager.getInstance().update(loginType, LoginResultCallback(callback))
    }

    override fun logout(callback: SimpleCallback) {
        TokenManager.getInstance().update(LoginType.LOGOUT, LogoutResultCallback(callback))
    }

    /**
     * The list id goes into the fragment arguments, and the full config is also set on the
     * instance.
     */
    override fun createFeedFragment(config: ShortFeedConfig): Fragment {
        val fragment = FeedFragment()
        val bundle = Bundle()
        bundle.putString("list_id", config.listId)
        fragment.arguments = bundle
        fragment.setConfig(config)
        return fragment
    }

    @Suppress("UNCHECKED_CAST")
    override fun getFavoriteTabFragmentClz(): Class<Fragment> {
        return FavoriteTabFragment::class.java as Class<Fragment>
    }

    override fun openSearchActivity(activity: Activity, enterFrom: String) {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("enter_from", enterFrom)
        activity.startActivity(intent)
    }

    override fun openHistoryActivity(activity: Activity, enterFrom: String) {
        val intent = Intent(activity, HistoryActivity::class.java)
        intent.putExtra("enter_from", enterFrom)
        activity.startActivity(intent)
    }

    /**
     * Opens the detail screen only after init; OpenDramaDetailCallback handles the failure path.
     */
    override fun openDramaDetail(activity: Activity, config: ShortDetailConfig) {
        registerInitCallback(OpenDramaDetailCallback(config, activity))
    }

    /**
     * Each request method below queues its wrapper, and its ResultCallback gets a network error if
     * init fails.
     */
    override fun requestCategory(isDialog: Boolean, callback: ResultCallback<JSONObject>) {
        registerInitCallback(RequestCategoryCallback(isDialog, callback))
    }

    override fun requestFeedByCategory(params: Map<String, String>, callback: ResultCallback<JSONObject>) {
        registerInitCallback(FeedByCategoryCallback(params, callback))
    }

    override fun requestFavoriteList(params: Map<String, String>, callback: ResultCallback<JSONObject>) {
        registerInitCallback(FavoriteListCallback(params, callback))
    }

    override fun requestHistoryList(params: Map<String, String>, callback: ResultCallback<JSONObject>) {
        registerInitCallback(HistoryListCallback(params, callback))
    }

    override fun requestSearchList(params: Map<String, String>, callback: ResultCallback<JSONObject>) {
        registerInitCallback(SearchListCallback(params, callback))
    }

    override fun favorite(params: Map<String, String>, callback: ResultCallback<JSONObject>) {
        registerInitCallback(FavoriteCallback(params, callback))
    }

    /**
     * Read straight from UserConfigStore, without waiting for init.
     */
    override fun getUserInfo(): UserInfo2? {
        return UserConfigStore.getConfig()
    }

    /**
     * Registration is deferred until init succeeds and never happens if init fails.
     */
    override fun registerUserInfoListener(listener: UserInfoListener) {
        registerInitCallback(RegisterUserInfoCallback(listener))
    }

    /**
     * Removal is deferred the same way, so it runs in queue order after an earlier queued
     * registration of the same listener.
     */
    override fun unregisterUserInfoListener(listener: UserInfoListener) {
        registerInitCallback(UnregisterUserInfoCallback(listener))
    }

    /**
     * Unlike the request methods, this does not wait for init; the listener goes straight to g.a.
     */
    override fun reportConfig(params: Map<String, String>, callback: ResultCallback<JSONObject>?) {
        g.a(params, ReportConfigCallback(callback))
    }

    /**
     * This and the two local lookups below do not wait for init.
     */
    override fun queryLocalHistory(dramaId: Long): Int {
        return b.d().b(dramaId)
    }

    override fun queryLocalHistoryProgress(dramaId: Long, index: Int): Long {
        return com.bytedance.sdk.djx.core.business.budrama.d.b.a(dramaId, index).a()
    }

    override fun queryLocalHistory(): ShortPlayDrama? {
        // AcceptAllFilter keeps every entry, so the result is the first element returned, or null
        // for an empty list.
        val result: List<j> = b.d().a(AcceptAllFilter)
        return if (result.size > 0) result[0] else null
    }

    /**
     * Deletion waits for init, and an init failure message goes straight to the caller's callback.
     */
    override fun deleteHistory(list: List<Long>, callback: SimpleCallback) {
        registerInitCallback(DeleteHistoryCallback(list, callback))
    }

    override fun getContinueGuideView(activity: Activity, param: Map<String, Any>?, isDialog: Boolean, callback: ValueCallback2<ShortPlayBaseView>) {
        registerInitCallback(ContinueGuideCallback(callback, isDialog, activity, param))
    }

    override fun jumpToContinueIfNeed(activity: Activity): Boolean {
        // Acts only when initialized; otherwise it returns false without touching the cache.
        if (initState == INIT_STATE_DFS) {
            var threshold = SettingService.getInstance().getValue(ShortPlaySettings.continueConsumeThresholdKey,
                    ShortPlaySettings.continueConsumeThreshold, ShortPlaySettings.settingsGroup)
            var continueSkit: Triple<Long, Int, Int>? = ContinueSkitCache.getContinueSkit()
            // A cached Triple is kept only if its second value reaches the threshold. With a
            // threshold of 3, a second value of 2 gives null and the method returns false, while 5
            // opens the detail screen.
            continueSkit = if (continueSkit == null || continueSkit.second < threshold) null else continueSkit

            if (continueSkit != null) {
                // openDramaDetail only queues a callback that is posted to the main looper, so the
                // cache is cleared here before the activity starts.
                openDramaDetail(activity,ShortDetailConfig(continueSkit.first,continueSkit.second,"continue",continueSkit.third))
                ContinueSkitCache.clearContinueSkit()
                return true
            }
        }
        return false
    }


}
