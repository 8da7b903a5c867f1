/*
 * Decides whether to desaturate whole activities or single views from the grey settings, and
 * applies or removes a saturation colour filter on them. Callers pass activities to
 * applyToActivity and home views to applyGreyToView or applyGreyState. Each of these reads the
 * strategy from getGreyStatus and the id and class lists, then ends in applyGreyFilter or
 * removeGreyFilter. The status and both lists are read from settings once and cached in fields.
 * The last home activity seen is kept softly, so dialog-style activities opened over it can follow
 * its channel.
 */
package com.evsaria.android.legal

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View

import com.bytedance.common.utility.UIUtils
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost as HomeChannelPage
import com.evsaria.android.uikit.VideoDownloadProgressActivity
import com.evsaria.android.uikit.base.BaseDialogActivity
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.ContextSupplier

import java.lang.ref.SoftReference

import kotlin.Lazy

import org.json.JSONArray

object GreyModeManager {

    /**
     * Measured once, on first use, from the application context and reused for every later scroll
     * check.
     */
    private val screenHeightLazy: Lazy<Int> = lazy {
        UIUtils.getScreenHeight(ContextSupplier.getApplicationContext())
    }

    private val screenHeight: Int
        get() = screenHeightLazy.value

    /**
     * Soft reference to the last home activity passed to applyToActivity; if it has been cleared,
     * status 1 checks in shouldGreyActivity return false instead of keeping the activity alive.
     */
    private var homeActivityRef: SoftReference<HomeChannelPage>? = null
    private var greyActivityNames: ArrayList<String>? = null
    private var greyChannelListIds: ArrayList<Int>? = null

    /**
     * -1 means not yet read; getGreyStatus returns any value of zero or more as is.
     */
    private var cachedStatus = -1

    /**
     * 根据设置，对Activity应用黑白滤镜
     */
    fun applyToActivity(activity: Activity?) {
        if (activity == null) return
        // Remembered before the grey check, so that under status 1 a dialog later opened over this
        // page can look up its tab and channel.
        if (activity is HomeChannelPage) {
            homeActivityRef = SoftReference(activity)
        }
        if (shouldGreyActivity(activity)) {
            applyGreyToActivity(activity)
        }
    }

    /**
     * 按配置对当前顶层页面（跳过弹窗类页面）中的视图应用黑白滤镜，仅当该页面是首页时生效。
     */
    fun applyGreyToView(view: View?) {
        if (view == null) return
        val topActivity = getTopRealActivity()
        if (topActivity is HomeChannelPage) {
            if (shouldApplyGrey(true, topActivity.isInHomeTab, topActivity, topActivity.currentChannelListId())) {
                applyGreyFilter(view)
            }
        }
    }

    /**
     * Walks down the stack from the top, skipping dialog and download-progress activities: with a
     * dialog on top and the home page second, index 2 yields the home page. A null lookup ends the
     * walk and returns null.
     */
    private fun getTopRealActivity(): Activity? {
        var activity = ActivityStackManager.getTopActivity()
        var index = 2
        while (activity != null && (activity is BaseDialogActivity || activity is VideoDownloadProgressActivity)) {
            activity = ActivityStackManager.getTopNActivity(index)
            index++
        }
        return activity
    }

    /**
     * Returns true for status 3, and for status 1 when checkHomeList is set, the page is in its
     * home tab and its channel id is listed. It also returns true for status 2 when the activity's
     * class name is listed; anything else is false.
     */
    private fun shouldApplyGrey(checkHomeList: Boolean, isInHomeTab: Boolean, activity: Activity, channelListId: Int): Boolean {
        val status = getGreyStatus()
        if (status == 3) {
            return true
        }
        if (checkHomeList && isInHomeTab && status == 1) {
            val ids = getGreyHomePageListIds()
            if (ids.isNotEmpty() && channelListId in ids) {
                return true
            }
        }
        if (status == 2) {
            val targets = getGreyActivities()
            if (targets.isNotEmpty() && activity.javaClass.name in targets) {
                return true
            }
        }
        return false
    }

    /**
     * Acts only under status 1. On a home activity with a listed channel it greys view; once the
     * scroll reaches a full screen height it instead clears view and clearView and greys greyView
     * (height 2000, scroll -2100 gives abs 2100 >= 2000). A null or unlisted channel id, or a
     * non-home activity, gets the filter removed.
     */
    fun applyGreyState(view: View?, isHomeActivity: Boolean, channelListId: Int?, scrollDistanceY: Int? = 0, greyView: View? = null, clearView: View? = null) {
        if (view == null) return
        if (getGreyStatus() != 1) return
        if (isHomeActivity) {
            val ids = getGreyHomePageListIds()
            val scrolledPastScreen = Math.abs(scrollDistanceY ?: 0) >= screenHeight
            if (ids.isNotEmpty() && channelListId in ids) {
                if (scrolledPastScreen) {
                    removeGreyFilter(view)
                    applyGreyFilter(greyView)
                    removeGreyFilter(clearView)
                } else{
                    applyGreyFilter(view)
                }
            } else {
                removeGreyFilter(view)
            }
        } else {
            removeGreyFilter(view)
        }
    }

    private fun isHomeChannelGrey(channelListId: Int): Boolean {
        val ids = getGreyHomePageListIds()
        return ids.isNotEmpty() && channelListId in ids
    }

    /**
     * Under status 1, only BaseDialogActivity instances are greyed here, and only while the
     * remembered home page is on its home tab showing a listed channel.
     */
    private fun shouldGreyActivity(activity: Activity): Boolean {
        val status = getGreyStatus()
        return when (status) {
            3 -> true
            2 -> {
                val targets = getGreyActivities()
                targets.isNotEmpty() && activity.javaClass.name in targets
            }
            1 -> {
                if (activity !is BaseDialogActivity) {
                    return false
                }
                // A never-set or cleared soft reference yields false.
                val homeRef = homeActivityRef?.get() ?: return false
                if (!homeRef.isInHomeTab) return false
                return isHomeChannelGrey(homeRef.currentChannelListId())
            }
            else -> false
        }
    }

    fun getGreyActivities(): ArrayList<String> {
        // Cached after the first read, including an empty result; entries that are not strings are
        // skipped.
        greyActivityNames?.let { return it }
        val result = ArrayList<String>()
        val arr = getSettingValue<JSONArray?>(GreyConfigSettingKeys.GREY_ACTIVITIES, GreyConfigSettingKeys.DEFAULT_GREY_ACTIVITIES)
        if (arr != null && arr.length() > 0) {
            for (i in 0 until arr.length()) {
                (arr.get(i) as? String)?.let { result.add(it) }
            }
        }
        greyActivityNames = result
        return result
    }

    fun getGreyHomePageListIds(): ArrayList<Int> {
        // Cached the same way as getGreyActivities; entries that are not Int values, such as
        // strings, are skipped.
        greyChannelListIds?.let { return it }
        val result = ArrayList<Int>()
        val arr = getSettingValue<JSONArray?>(GreyConfigSettingKeys.GREY_HOME_PAGE_LIST_IDS, GreyConfigSettingKeys.DEFAULT_GREY_HOME_PAGE_LIST_IDS)
        if (arr != null && arr.length() > 0) {
            for (i in 0 until arr.length()) {
                (arr.get(i) as? Int)?.let { result.add(it) }
            }
        }
        greyChannelListIds = result
        return result
    }

    fun getGreyStatus(): Int {
        if (cachedStatus >= 0) return cachedStatus
        val s = getSettingValue<Int?>(GreyConfigSettingKeys.STATUS, GreyConfigSettingKeys.DEFAULT_STATUS)
        // A null setting becomes 0, so the cache is still filled and settings are not read again.
        cachedStatus = s ?: 0
        return cachedStatus
    }

    /**
     * Every lookup goes to SettingService under the BDS_GREY_CONFIG group.
     */
    fun <T> getSettingValue(key: String, default: T): T {
        return SettingService.getInstance().getValue(key, default, GreyConfigSettingKeys.BDS_GREY_CONFIG)
    }

    /**
     * 对指定Activity的根视图应用黑白滤镜
     * @param activity 需要应用黑白效果的Activity实例
     */
    fun applyGreyToActivity(activity: Activity) {
        // The decor view is the window's root, so filtering it greys everything drawn in the
        // window; a null window leaves the activity unchanged.
        val decorView = activity.getWindow()?.getDecorView()
        applyGreyFilter(decorView)
    }

    fun applyGreyFilter(view: View?) {
        view ?: return
        val paint = Paint().apply {
            colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                // Near zero rather than exactly zero saturation, so a faint trace of colour
                // remains.
                setSaturation(0.01f)
            })
        }
        // The paint's colour filter is applied when the hardware layer is composited, so every
        // child of the view is desaturated at once.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    fun removeGreyFilter(view: View?) {
        view ?: return
        val paint = Paint().apply {
            colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                // Saturation 1 gives an identity colour matrix, so colours return to normal while
                // the view keeps a hardware layer.
                setSaturation(1f)
            })
        }
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }
}
