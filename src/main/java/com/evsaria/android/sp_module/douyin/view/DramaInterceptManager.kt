/*
 * Keeps one series page owner per Activity and intercepts playback of history items until their
 * pages are loaded. bindActivity creates the owner, registers this object as its result callback
 * and ties the owner's onCreate and onDestroy to the activity lifecycle. intercept finds the owner
 * for the item's activity and calls fetchPages, which loads pages one after another. Only then
 * does it call onProceed; otherwise it calls onCancel. bindActivity must run for an activity
 * before intercept can proceed for it. Series results are forwarded to listeners that are looked
 * up by the event's timestamp.
 */
package com.evsaria.android.sp_module.douyin.view

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.export.api.callback2.ResultCallback
import com.bytedance.awemeopen.export.api.series.SeriesResultCallback
import com.bytedance.awemeopen.export.api.series.SeriesState
import com.bytedance.awemeopen.export.api.series.controller.SeriesController as b
import com.bytedance.awemeopen.export.api.series.controller.AlbumInfo2 as e
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.InterceptorHandler as d
import com.bytedance.sdk.djx.model.HistoryItem
import com.bytedance.services.apm.api.EnsureManager
import java.lang.ref.WeakReference
import kotlin.math.ceil

object DramaInterceptManager : SeriesResultCallback, d {

    /**
     * WeakReference does not override equals, so a new reference never hashes to an existing key.
     * Every lookup therefore scans the entries and compares get() with the activity.
     */
    private val pageOwnerMap = HashMap<WeakReference<Activity>, b>()
    private val interceptedDramaIds = HashSet<Long>()
    /**
     * Registering again under the same timestamp replaces the previous listener.
     */
    private val eventListeners = HashMap<Long, EventListener>()

    // 每个页面持有独立的 page owner 实例，随页面生命周期创建和销毁
    fun bindActivity(activity: Activity) {
        // A second bind for an activity that is still present reports through EnsureManager and
        // returns without creating another owner.
        if (pageOwnerMap.filter { it.key.get() == activity }.isNullOrEmpty().not()) {
            EnsureManager.ensureNotReachHere("ISeriesLightPageOwner not singleton?")
            return
        }
        // If this returns null, nothing is stored, and a later intercept for this activity
        // cancels.
        val pageOwner = Aos.controller.initSeriesLight(activity)
        pageOwner?.let {
            pageOwnerMap[WeakReference(activity)] = it
            it.bindCallback(this)
        }
        Log.i("DYDramaManager", "pageOwner init ${pageOwner?.hashCode() ?: 0}")
        (activity as LifecycleOwner).lifecycle.addObserver(object : SimpleLifecycleObserver() {
            override fun onCreate() {
                super.onCreate()
                Log.i("DYDramaManager", "pageOwner onCreate ${pageOwner?.hashCode() ?: 0}")
                pageOwner?.onCreate()
            }

            override fun onStart() {
                super.onStart()
                Log.i("DYDramaManager", "pageOwner onStart ${pageOwner?.hashCode() ?: 0}")
            }

            override fun onResume() {
                super.onResume()
                Log.i("DYDramaManager", "pageOwner onResume ${pageOwner?.hashCode() ?: 0}")
            }

            override fun onPause() {
                super.onPause()
                Log.i("DYDramaManager", "pageOwner onPause ${pageOwner?.hashCode() ?: 0}")
            }

            override fun onStop() {
                super.onStop()
                Log.i("DYDramaManager", "pageOwner onStop ${pageOwner?.hashCode() ?: 0}")
            }

            override fun onDestroy() {
                super.onDestroy()
                Log.i("DYDramaManager", "pageOwner onDestroy ${pageOwner?.hashCode() ?: 0}")
                pageOwner?.onDestroy()
                // The entry is found by its owner, not by its key, so it is removed even after the
                // key's referent is gone.
                pageOwnerMap.entries.find { it.value == pageOwner }?.let {
                    pageOwnerMap.remove(it.key)
                }
                Log.i("DYDramaManager", "pageOwnerMap $pageOwnerMap")
            }
        })
    }

    fun registerEventListener(timeStamp: Long, listener: EventListener) {
        eventListeners[timeStamp] = listener
    }

    // 根据页面获取对应的 page owner 实例
    fun getPageOwner(activity: Activity): b? {
        return pageOwnerMap.entries.find { it.key.get() == activity }?.value
    }

    override fun onResult(event: SeriesState) {
        // An event whose timestamp has no registered listener is dropped.
        eventListeners[event.getTimestamp()]?.onEvent(event)
    }

    override fun intercept(
        actRef: WeakReference<Activity>,
        item: HistoryItem,
        callback: d.Callback
    ) {
        val drama = item.drama
        Logger.d("DYDramaManager", "onIntercept " + drama.i + "  " + drama.H)
        // Any value other than 2 cancels at once, without loading anything.
        if (drama.G != 2) {
            callback.onCancel()
            return
        }
        val pageOwner = pageOwnerMap.entries.find { it.key.get() == actRef.get() }?.value
        // Cancels the intercepted playback when no page owner is registered.
        if (pageOwner == null) {
            EnsureManager.ensureNotReachHere("onIntercept but page owner is null")
            callback.onCancel()
            return
        }
        // Rounds n / 30 up. For example, n = 61 gives 3 pages and n = 60 gives 2. When n = 0, page
        // is 0, so fetchPages succeeds without any load.
        val page = ceil((drama.n.toDouble() / 30.0).toDouble()).toInt()
        fetchPages(pageOwner, drama.H, 0, page, object: InterceptCallback {
            override fun onSuccess() {
                for (index in 0 until drama.n) {
                    pageOwner.canPlay(drama.H, 10000, 1, 1)
                }
                callback.onProceed()
                Logger.d("DYDramaManager", "onIntercept success " + drama.i + "  " +drama.H)
                // The id is recorded only after onProceed, so failed or cancelled intercepts never
                // enter the set.
                interceptedDramaIds.add(drama.H)
            }

            override fun onFail(msg: String?) {
                Logger.d("DYDramaManager", "onIntercept fail $msg " + drama.i + "  " + drama.H)
                callback.onCancel()
            }
        })
    }

    /**
     * Recursion makes the loads run in order: page currentPage + 1 is requested only after page
     * currentPage succeeds. The first error stops the chain and calls onFail. When currentPage
     * reaches page, onSuccess runs exactly once.
     */
    private fun fetchPages(pageOwner: b, episodeId: Long, currentPage: Int, page: Int, callback: InterceptCallback) {
        if (currentPage < page) {
            pageOwner.loadSeries(episodeId, currentPage, 3, 3, "", object: ResultCallback<e, String> {
                override fun onSuccess(t: e?) {
                    fetchPages(pageOwner, episodeId, currentPage + 1, page, callback)
                }

                override fun onError(error: String?) {
                    callback.onFail(error)
                }

            })
        } else {
            callback.onSuccess()
        }
    }

}
