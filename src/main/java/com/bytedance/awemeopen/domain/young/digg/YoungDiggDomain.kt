/*
 * Tracks a per-aid digg state for records and changes it either through a remote request or a
 * local DiggStore table, depending on workingMode. The digg and undigg methods check the current
 * state through isDigged, then applyDigg filters records by status. In SERVER_MODE it needs
 * network and a token before dispatchDigg runs MinorRepo.digg on a pool task; otherwise
 * dispatchLocalDigg writes localTable. Both paths return through AoPool.postFront before writing
 * diggStates and notifying listeners, and getAdjustedDiggCount offsets model.timestamp by the
 * current state.
 */
package com.bytedance.awemeopen.domain.young.digg

import android.content.Context
import android.text.TextUtils

import androidx.annotation.MainThread

import com.bytedance.awemeopen.bizmodels.digg.DiggWorkingMode
import com.bytedance.awemeopen.common.domain.R
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.domain.digg.DiggConfig
import com.bytedance.awemeopen.domain.digg.DiggListener
import com.bytedance.awemeopen.domain.digg.DiggRecord
import com.bytedance.awemeopen.domain.digg.DiggStore
import com.bytedance.awemeopen.domain.young.minor.MinorRepo
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.NetworkUtils

import java.util.concurrent.ConcurrentHashMap

// 点赞相关的状态统一在UI thread修改
class YoungDiggDomain {

    companion object

    /**
     * Public and JvmField, so it can also be assigned without setWorkingMode; each isDigged and
     * applyDigg call reads it again, so later calls follow the new mode.
     */
    @JvmField
    var workingMode: DiggWorkingMode = DiggWorkingMode.SERVER_MODE

    /**
     * An entry here overrides model.isLike in both modes. The shown code never removes entries, so
     * once an aid is cached its record's isLike is no longer consulted.
     */
    private val diggStates: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    /**
     * Only used when workingMode is not SERVER_MODE, both for reads in isDigged and for writes in
     * dispatchLocalDigg.
     */
    private val localTable = DiggStore("young_digg_local_tbl")

    // 当前直接使用ui线程做集合变化的操作
    private val pendingAids: MutableSet<String> = mutableSetOf()

    /**
     * addListener keeps this free of duplicates, and notifyListeners calls the listeners in the
     * order they were registered.
     */
    private val listeners: MutableList<DiggListener> = mutableListOf()

    @MainThread
    fun setWorkingMode(newMode: DiggWorkingMode) {
        AoLog.info("DiggDomain", "setWorkingMode: $newMode")
        workingMode = newMode
    }


    @MainThread
    fun digg(model: DiggRecord, config: DiggConfig) {
        // A record already in the requested state is reported through onLogId and skips applyDigg.
        // The try only covers the synchronous part of applyDigg; failures inside pool tasks are
        // not caught here.
        if (isDigged(config.context, model)) {
            // 已经处于点赞状态
            config.onLogId?.invoke("")
            return
        }

        try {
            applyDigg(model, config, true)
        } catch (e: Exception) {
            config.onMessage?.invoke("")
        }
    }

    @MainThread
    fun undigg(model: DiggRecord, config: DiggConfig) {
        // Mirrors digg: a record that is already undigged returns early without touching any
        // state.
        if (!isDigged(config.context, model)) {
            // 已经处于取消点赞状态
            config.onLogId?.invoke("")
            return
        }
        try {
            applyDigg(model, config, false)
        } catch (e: Exception) {
            config.onMessage?.invoke("")
        }
    }

    private fun applyDigg(model: DiggRecord, config: DiggConfig, digg: Boolean) {
        val context = config.context
        val aid = model.aid
        val tips = model.errorTips

        // If errorTips equals the value from userHolder, statusCode 1 is rejected through
        // onCommentId. Otherwise statusCode 2 is rejected through onAwemeId unless retryCount is
        // 2.
        if (TextUtils.equals(tips, config.userHolder.invoke())) {
            // 私密作品不能被点赞
            if (model.statusCode == 1) {
                config.onCommentId?.invoke(context.getString(R.string.private_can_not_digg_hint))
                return
            }
        } else {
            // 好友可见作品
            if (model.statusCode == 2) {
                if (model.retryCount != 2) {
                    config.onAwemeId?.invoke(context.getString(R.string.friend_visible_opus_hint))
                    return
                }
            }
        }

        // The network check happens before the token request. A null or empty token from
        // tokenSource ends in onMessage, and no request is made.
        if (workingMode == DiggWorkingMode.SERVER_MODE) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                config.onDiggType?.invoke(context.getString(R.string.network_unavailable))
                return
            }
            // This object is handed to onError if the result asks for login.
            val continuable = object : Response2 {}
            config.tokenSource.invoke { c1 ->
                val token = c1?.accessToken
                if (!token.isNullOrEmpty()) {
                    dispatchDigg(config, aid, token, digg, continuable)
                } else {
                    config.onMessage?.invoke("")
                }
            }
        } else {
            dispatchLocalDigg(config, aid, digg)
        }
    }

    private fun dispatchDigg(
        config: DiggConfig,
        aid: String,
        token: String,
        digg: Boolean,
        continuable: Response2?
    ) {
        // The request runs on a pool thread and its result is handled in postFront. The state is
        // stored only when the server's isDigg matches the request, 1 for digg and 0 for undigg;
        // any other value leaves diggStates unchanged.
        AoPool.postTask {
            val result = MinorRepo.digg(aid, token, digg)
            AoPool.postFront {
                result.onResultOrLogin(
                    success = { response ->
                        if ((digg && response.isDigg == 1) || (!digg && response.isDigg == 0)) {
                            diggStates[aid] = digg
                            notifyListeners(aid)
                            config.onLogId?.invoke("")
                        } else {
                            config.onMessage?.invoke("")
                        }
                    },
                    fail = { ex, _ ->
                        config.onMessage?.invoke(ex?.message ?: "")
                    },
                    needLogin = {
                        if (null != continuable) {
                            config.onError?.invoke(continuable)
                        } else {
                            config.onMessage?.invoke("")
                        }
                    }
                )
            }
        }
    }

    private fun dispatchLocalDigg(config: DiggConfig, aid: String, digg: Boolean) {
        AoPool.post {
            val updated = localTable.update(config.context, aid, digg)
            AoPool.postFront {
                if (updated) {
                    // Removing the aid stops a still-pending isDigged table read from passing the
                    // check at 196 and overwriting this newer value with older stored data.
                    if(pendingAids.contains(aid)){
                        pendingAids.remove(aid)
                    }
                    diggStates[aid] = digg
                    config.onLogId?.invoke("")
                    notifyListeners(aid)
                } else {
                    config.onMessage?.invoke("")
                }
            }
        }
    }

    private fun notifyListeners(aid: String) {
        for (l in listeners) {
            l.onDiggChanged(aid)
        }
    }

    @MainThread
    fun isDigged(context: Context, model: DiggRecord): Boolean {
        val aid = model.aid
        if (workingMode == DiggWorkingMode.SERVER_MODE) {
            // In server mode there is no lazy load: the cached value is used, or else the record's
            // isLike.
            return diggStates[aid] ?: model.isLike
        }
        // 优先返回内存中的数据
        val cached = diggStates[aid]
        if (cached != null) {
            return cached
        } else {
            // Returns false while a table read for this aid is in flight, so only one read per aid
            // is scheduled.
            if (pendingAids.contains(aid)) {
                // 正在读取数据库，防止造成多个线程同时读取数据库
                return false
            }
            // For example, the first call for an aid whose isLike is true caches true but returns
            // false. Later calls return true until the read replaces it with the stored value.
            // Listeners are notified only if the stored value is true.
            pendingAids += aid
            // 填充默认值
            diggStates[aid] = model.isLike
            // 读取数据
            AoPool.post {
                val dbCache = localTable.isDigged(context, aid)
                AoPool.postFront {
                    if (pendingAids.contains(aid)) {
                        pendingAids.remove(aid)
                        diggStates[aid] = dbCache
                        if (dbCache) {
                            notifyListeners(aid)
                        }
                    }
                }
            }
        }
        return false
    }

    @MainThread
    fun getAdjustedDiggCount(context: Context, model: DiggRecord): Long {
        // For example, with timestamp 10, isLike false and a current digged state, the result is
        // 11; with isLike true and an undigged state, it is 9. isDigged may be called twice here.
        return model.timestamp + when {
            !model.isLike && isDigged(context, model) -> 1
            model.isLike && !isDigged(context, model) -> -1
            else -> 0
        }
    }

    @MainThread
    fun addListener(listener: DiggListener) {
        // Duplicates are detected with equals, so re-adding an equal listener is ignored.
        if (!listeners.contains(listener)) {
            listeners += listener
        }
    }

    @MainThread
    fun removeListener(listener: DiggListener) {
        // Removes one matching listener and does nothing if it is absent.
        listeners -= listener
    }

}
