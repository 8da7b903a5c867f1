/*
 * Collects timestamps from the stages of a cold launch and reports them as app log events. Callers
 * push raw times through the setters, and markFeedStart and setRequestPreload take
 * SystemClock.elapsedRealtime themselves. reportLaunchMonitor turns every timestamp into an offset
 * from appStartTime, adds the time since process start on API 24 and above, and posts one
 * app_launch_monitor event. The channel id, the feed start and the first-frame time are each kept
 * from the first call only. All state lives in plain fields of this singleton, and only
 * feedStartTime is volatile. reportLaunchTaskLog and reportLaunchTask post a separate per-task
 * event.
 */
package com.evsaria.android.coldlaunch

import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.log.Logger

/**
 * 冷启动监测上报类
 */
object ColdLaunchMonitor {
    /** Java and Kotlin callers reach the monitor as ColdLaunchMonitor.instance. */
    @JvmField
    val instance: ColdLaunchMonitor = this

    /**
     * Baseline for every offset in reportLaunchMonitor; other timestamps must come from the same
     * clock for the differences to mean anything.
     */
    private var appStartTime: Long = 0
    private var appAttachTime: Long = 0
    private var appCreateStart: Long = 0
    private var appCreateEnd: Long = 0
    private var mainCreateStart: Long = 0
    private var mainCreateEnd: Long = 0
    @Volatile
    private var feedStartTime: Long = 0
    private var firstFrameTime: Long = 0
    private var readCacheStart: Long = 0
    private var readCacheEnd: Long = 0
    private var channelListUpdateTime: Long = 0
    private var feedStreamStart: Long = 0
    private var feedStreamEnd: Long = 0
    private var isAdMode: Boolean = false
    private var channelSet: Boolean = false
    /**
     * Reported as channel_id until the first setChannelId call replaces it.
     */
    private var channelId: Int = CellTypeIds.typeFour
    /**
     * Set by the first setRequestPreload call and never cleared, so that call alone fixes
     * requestPreload and firstFrameTime.
     */
    private var inited: Boolean = false
    private var requestPreload: Int = 0
    private var renderSource = "gromore"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val isRequestPreload: Boolean? by lazy {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11405)
        if (proxyResult.isSupported) {
            proxyResult.result as Boolean
        } else {
            var value = SettingService.getInstance().getValue("bds_enable_advance_cold_launch_feed", false, SettingKeyValues.KEY_BDS_SETTINGS)
            value
        }
    }

    /**
     * Read from settings once, on first access; only the value 1 counts as true, so the default 0
     * or any other number gives false.
     */
    private val isUseFeedCache: Boolean by lazy {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11406)
        if (proxyResult.isSupported) {
            proxyResult.result as Boolean
        } else {
            var value: Int? = SettingService.getInstance().getValue("bds_feed_cache_style", 0, SettingKeyValues.KEY_BDS_SETTINGS)
            value == 1
        }
    }

    fun setAppStartTime(appStartTime: Long) {
        ColdLaunchMonitor.appStartTime = appStartTime
    }

    fun setAppAttachTime(appAttachTime: Long) {
        ColdLaunchMonitor.appAttachTime = appAttachTime
    }

    fun getAppCreateStart(): Long {
        return appCreateStart
    }

    fun setAppCreateStart(appCreateStart: Long) {
        ColdLaunchMonitor.appCreateStart = appCreateStart
    }

    fun setAppCreateEnd(appCreateEnd: Long) {
        ColdLaunchMonitor.appCreateEnd = appCreateEnd
    }

    fun setMainCreateStart(mainCreateStart: Long) {
        ColdLaunchMonitor.mainCreateStart = mainCreateStart
    }

    fun setMainCreateEnd(mainCreateEnd: Long) {
        ColdLaunchMonitor.mainCreateEnd = mainCreateEnd
    }

    fun getFeedStreamStart(): Long {
        return feedStreamStart
    }

    fun setFeedStreamStart(feedStreamStart: Long) {
        ColdLaunchMonitor.feedStreamStart = feedStreamStart
    }

    fun getFeedStreamEnd(): Long {
        return feedStreamEnd
    }

    fun setFeedStreamEnd(feedStreamEnd: Long) {
        ColdLaunchMonitor.feedStreamEnd = feedStreamEnd
    }

    fun setAdMode(adMode: Boolean) {
        isAdMode = adMode
    }

    /**
     * First call wins: setChannelId(5) followed by setChannelId(7) leaves channelId at 5.
     */
    fun setChannelId(channelId: Int) {
        if (channelSet) {
            return
        }
        channelSet = true
        ColdLaunchMonitor.channelId = channelId
    }

    fun setRequestPreload(requestPreload1: Int) {
        if (PatchProxy.proxy(arrayOf(requestPreload1),this, changeQuickRedirect,
                false, 11417 ).isSupported) {
            return
        }
        if (inited) {
            return
        }
        requestPreload = requestPreload1
        inited = true
        // The time of the first setRequestPreload call stands as the first-frame time; later calls
        // change nothing.
        firstFrameTime = SystemClock.elapsedRealtime()//以此刻作为首帧时间
    }

    /**
     * 记录feed开始的时间，只记录第一次
     */
    fun markFeedStart() {
        if(PatchProxy.proxy(arrayOf(),this, changeQuickRedirect, false, 11412).isSupported){
            return
        }
        // A zero means not yet recorded, so only the first call stores a time.
        if (feedStartTime > 0) {
            return
        }
        feedStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * 是否第一次启动
     */
    private fun isFirstLaunch():Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11408)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        } else {
            return AppConfig.isFirstRunning()
        }
    }

    /**
     * 上报监控数据
     */
    fun reportLaunchMonitor() {
        if (PatchProxy.proxy(arrayOf(),this, changeQuickRedirect, false, 11415).isSupported) {
            return
        }
        // application 到 main create start的耗时
        val toMainCreateStart = mainCreateStart - appStartTime
        // application 到 main create end的耗时
        val toMainCreateEnd = mainCreateEnd - appStartTime
        // application 到 feed start的耗时
        val toFeed = feedStartTime - appStartTime
        // Ad mode changes only the event key names, not the values sent under them.
        val eventToFeed = if (isAdMode) "application_to_feed_ad" else "application_to_feed"
        // application 到 first frame的耗时
        val toFirstFrame = firstFrameTime - appStartTime
        val eventToFirstFrame = if (isAdMode) "application_to_main_firstFrame_ad" else
            "application_to_main_firstFrame"

        //读取轻量缓存的开始结束时间戳
        val beginReadCache = readCacheStart - appStartTime
        val endReadCache = readCacheEnd - appStartTime
        //更新频道列表的时间
        val updateChannelList = channelListUpdateTime - appStartTime
        //刷新feed的开始和结束时间
        val beginFeedStream = feedStreamStart - appStartTime
        val endFeedStream = feedStreamEnd - appStartTime
        //application 到 attach的时间间隔
        val attachDiff = appAttachTime - appStartTime

        // application create 开始到结束耗时
        val appCreateDuration = appCreateEnd - appCreateStart
        // main create 开始到结束耗时
        val mainCreateDuration = mainCreateEnd - mainCreateStart
        // Any channel id other than typeTenThousandFour is reported as feed.
        val immersionChannel = channelId == CellTypeIds.typeTenThousandFour
        val channel = if (immersionChannel) "immersion_video" else "feed"
        val firstLaunch = if (isFirstLaunch()) 1 else 0
        val builder = AppLogEvent.Builder.obtain("app_launch_monitor")
                .setExtra("channel", channel)
                .setExtra("render_source", renderSource)
                .setExtra("is_first_launch", firstLaunch)
                .setExtra("channel_id", channelId)

        // A stage that was never timed keeps 0, and 0 − 1000 is −1000, so these positive-only
        // checks leave such keys out of the event.
        if (toMainCreateStart > 0) {
            builder.setExtra("application_to_main_createStart", toMainCreateStart)
        }
        if (toMainCreateEnd > 0) {
            builder.setExtra("application_to_main_createEnd", toMainCreateEnd)
        }
        if (toFeed > 0) {
            builder.setExtra(eventToFeed, toFeed)
        }
        if (toFirstFrame > 0) {
            builder.setExtra(eventToFirstFrame, toFirstFrame)
        }
        if (appCreateDuration > 0) {
            builder.setExtra("app_create_duration", appCreateDuration)
        }
        if (mainCreateDuration > 0) {
            builder.setExtra("main_create_duration", mainCreateDuration)
        }

        //application 到 attach的时间间隔
        if (attachDiff > 0) {
            builder.setExtra("app_attach_duration", attachDiff)
        }
        //是否使用轻量缓存
        builder.setExtra("is_use_feed_cache", if (isUseFeedCache2()) 1 else 0)

        //耗时明细
        if (isUseFeedCache2()) {
            //读取轻量缓存的时间
            if (beginReadCache > 0) {
                builder.setExtra("application_read_cache_start", beginReadCache)
            }
            if (endReadCache > 0) {
                builder.setExtra("application_read_cache_end", endReadCache)
            }
        }
        //进程启动到application开始的耗时，API 24 及以上才可取
        val execToLaunch : Long = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Time from process start to appStartTime; for example, a process start of 800 with
            // appStartTime 1000 gives 200. Below API 24 it is 0, and the exec_ values below then
            // equal the plain offsets.
            appStartTime - android.os.Process.getStartElapsedRealtime()
        } else {
            0L
        }
        // Unlike the fields above, these three are sent without a positive check, so an unset
        // timestamp yields a negative offset.
        builder.setExtra("application_channel_list_update", updateChannelList)
        builder.setExtra("application_feed_stream_start", beginFeedStream)
        builder.setExtra("application_feed_stream_end", endFeedStream)

        //进程启动到main create start的耗时
        builder.setExtra("exec_to_system_launch_duration", execToLaunch + toMainCreateStart)
        //进程启动到首帧的耗时
        builder.setExtra("exec_to_page_launch_duration", execToLaunch + toFirstFrame)
        builder.setExtra("exec_to_load", execToLaunch)
        // Stays 0 when setRequestPreload was never called.
        builder.setExtra("is_request_preload", requestPreload)
        builder.postEvent()
        Log.d("PushDelayedImpl", "toMainCreateStart:$toMainCreateStart,toMainCreateEnd=$toMainCreateEnd" +
                ",toFeed=$toFeed,toFirstFrame=$toFirstFrame,appCreateDuration=$appCreateDuration," +
                "mainCreateDuration=$mainCreateDuration" +
                "channel=$channel,renderSource=$renderSource,isFirstLaunch=$firstLaunch")
    }

    /**
     * 上报任务log
     * @param taskName task名
     * @param duration 耗时
     */
    fun reportLaunchTaskLog(taskName: String, duration: Long, isInitSuccess: Boolean, errorCode: Int) {
        if(PatchProxy.proxy(arrayOf(taskName,duration,isInitSuccess,errorCode),this, changeQuickRedirect,false, 11409).isSupported){
            return
        }

        // The boolean flag below is sent as 1 or 0, and the first-launch state is read fresh for
        // each event.
        Logger.d("ColdLaunchLog", "onLaunchTaskLog task: $taskName duration: $duration")
        val firstLaunch = isFirstLaunch()
        AppLogEvent.Builder.obtain("app_launch_task_monitor")
                .setExtra("task_name", taskName)
                .setExtra("task_launch_duration", duration)
                .setExtra("task_is_init_success", if (isInitSuccess) 1 else 0)
                .setExtra("task_error_code", errorCode)
                .setExtra("is_first_launch",
                        if (firstLaunch) 1 else 0)
                .postEvent()
    }

    /**
     * Posts the same event name as reportLaunchTaskLog; a null success flag is sent as 1, a null
     * error code as 0, and a null message as an empty string.
     */
    fun reportLaunchTask(name: String,duration: Long,isInitSuccess: Int? = null,errorCode: Int? = null,errorMessage: String? = null){

        if(PatchProxy.proxy(arrayOf(name,duration,isInitSuccess,errorCode,errorMessage),this
                , changeQuickRedirect,false, 11413).isSupported){
            return
        }
        val firstLaunch = isFirstLaunch()
        AppLogEvent.Builder.obtain("app_launch_task_monitor")
                .setExtra("task_name", name)
                .setExtra("task_launch_duration", duration)
                .setExtra("task_is_init_success", isInitSuccess ?: 1)
                .setExtra("task_error_code", errorCode ?: 0)
                .setExtra("task_error_message", errorMessage ?: "")
                .setExtra("is_first_launch",
                        if (firstLaunch) 1 else 0)
                .postEvent()
    }

    /**
     * Wraps the lazy value in a method so that PatchProxy can replace the result on each call.
     */
    private fun isUseFeedCache2():Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11411)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        } else {
            return isUseFeedCache
        }
    }
}
