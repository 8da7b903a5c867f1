package com.bytedance.awemeopen.domain.digg

import android.content.Context
import android.text.TextUtils
import androidx.annotation.MainThread
import com.bytedance.awemeopen.bizmodels.digg.DiggWorkingMode
import com.bytedance.awemeopen.common.domain.R
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.NetworkUtils
import java.util.concurrent.ConcurrentHashMap

class DiggDomain {
    private val localTable = DiggStore("digg_local_tbl")
    private var workingMode = DiggWorkingMode.SERVER_MODE
    private val diggStatusMap = mutableMapOf<String, ConcurrentHashMap<String, Boolean>>()

    // awemeIds whose digg status is currently being read from the local database
    private val pendingAwemeIds = mutableSetOf<String>()

    // Listener list
    private val listeners = mutableListOf<DiggListener>()


    /**
     * Set working mode for digg lib
     */
    @MainThread
    fun setWorkingMode(newMode: DiggWorkingMode) {
        AoLog.d(TAG, "setWorkingMode: $newMode")
        this.workingMode = newMode
    }

    /**
     * Digg a video/post
     *
     * @param model Digg target model
     * @param config Config attrs for digg
     */
    @MainThread
    fun digg(model: DiggRecord, config: DiggConfig) {
        val userId = config.userHolder.invoke()
        if (userId.isNotEmpty()) {
            val diggStatus = diggStatusMap[userId]
            // A cached status for this user takes precedence over model.isLike. With no cache for
            // the user yet, the request is always dispatched.
            if (diggStatus != null && (diggStatus[model.aid] ?: model.isLike)) {
                // If a video is liked already, no processing is required.
                config.onLogId?.invoke("")
                return
            }
        }

        // Any exception from dispatch is reported through onMessage instead of propagating.
        try {
            dispatchDigg(model, config, true)
        } catch (e: Exception) {
            config.onMessage?.invoke("")
        }
    }

    /**
     * Cancel digging a video/post
     *
     * @param model Digg target model
     * @param config Config attrs for digg
     */
    @MainThread
    fun cancelDigg(model: DiggRecord, config: DiggConfig) {
        val userId = config.userHolder.invoke()
        if (userId.isNotEmpty()) {
            val diggStatus = diggStatusMap[userId]
            if (diggStatus != null && !(diggStatus[model.aid] ?: model.isLike)) {
                // If a video isn't liked, no processing is required.
                config.onLogId?.invoke("")
                return
            }
        }
        try {
            dispatchDigg(model, config, false)
        } catch (e: Exception) {
            config.onMessage?.invoke("")
        }
    }

    @Throws(Exception::class)
    private fun dispatchDigg(model: DiggRecord, config: DiggConfig, isDigg: Boolean) {
        val context = config.context
        val awemeId = model.aid

        // Only when model.errorTips equals the current user id is statusCode 1 blocked. For other
        // ids, statusCode 2 is blocked unless retryCount is 2.
        if (TextUtils.equals(model.errorTips, config.userHolder.invoke())) {
            // if it is your own post
            if (model.statusCode == 1) {
                config.onCommentId?.invoke(context.getString(R.string.private_can_not_digg_hint))
                return
            }
        } else if (model.statusCode == 2 && model.retryCount != 2) {
            // if it is only visible to friends
            config.onAwemeId?.invoke(context.getString(R.string.friend_visible_opus_hint))
            return
        }

        if (workingMode == DiggWorkingMode.SERVER_MODE) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                config.onDiggType?.invoke(context.getString(R.string.network_unavailable))
                return
            }
            // Always non-null here, so the login-required branch reaches onError with this object.
            val continuableReq = object : Response2 {}
            config.tokenSource.invoke { authInfo ->
                if (authInfo == null || authInfo.accessToken.isEmpty() || authInfo.openId.isEmpty()) {
                    config.onMessage?.invoke("")
                } else {
                    sendServerDigg(
                        config,
                        awemeId,
                        authInfo.accessToken,
                        authInfo.openId,
                        isDigg,
                        continuableReq
                    )
                }
            }
        } else {
            updateLocalDigg(config, awemeId, isDigg)
        }
    }

    private fun sendServerDigg(
        config: DiggConfig,
        awemeId: String,
        token: String,
        openId: String,
        isDigg: Boolean,
        continuableReq: Response2?
    ) {
        // The request runs on the worker pool, and its result is applied on the main thread. The
        // status maps, pending set and listeners are therefore only touched on the main thread.
        AoPool.postTask {
            val repoResult = DiggRepository.update(awemeId, token, isDigg)
            AoPool.postFront {
                repoResult.onResultOrLogin({
                    // The server's isDigg must be 1 for a digg or 0 for a cancel; any other value
                    // is reported as a failure.
                    if (isDigg && it.isDigg == 1 || !isDigg && it.isDigg == 0) {
                        // Digg to the specified state
                        storeDiggStatus(openId, awemeId, isDigg)
                        notifyListeners(awemeId)
                        config.onLogId?.invoke("")
                    } else {
                        config.onMessage?.invoke("")
                    }
                }, { e, _ ->
                    config.onMessage?.invoke(e?.message ?: "")
                }, {
                    if (continuableReq != null) {
                        config.onError?.invoke(continuableReq)
                    } else {
                        config.onMessage?.invoke("")
                    }
                })
            }
        }
    }

    private fun updateLocalDigg(config: DiggConfig, awemeId: String, isDigg: Boolean) {
        // The database write runs off the main thread; cache and listener updates go back to the
        // main thread.
        AoPool.post {
            val isSuccess = localTable.update(config.context, awemeId, isDigg)
            AoPool.postFront {
                if (isSuccess) {
                    // Removing the id here makes any database read still in flight discard its
                    // result when it lands.
                    if (pendingAwemeIds.contains(awemeId)) {
                        pendingAwemeIds.remove(awemeId)
                    }
                    // Visitor mode keeps every status under the single "visitor" key.
                    storeDiggStatus("visitor", awemeId, isDigg)
                    config.onLogId?.invoke("")
                    notifyListeners(awemeId)
                } else {
                    config.onMessage?.invoke("")
                }
            }
        }
    }

    private fun notifyListeners(awemeId: String) {
        for (listener in listeners) {
            listener.onDiggChanged(awemeId)
        }
    }

    /**
     * Checks if the video/post has been liked before.
     * @param context Current application context
     * @param model Digg target model
     * @param config Digg Config
     * @return true: yes  false: no
     */
    @MainThread
    fun isDigged(context: Context, model: DiggRecord, config: DiggConfig): Boolean {
        return if (workingMode == DiggWorkingMode.SERVER_MODE) {
            isDiggedServer(model, config)
        } else {
            isDiggedVisitor(context, model)
        }
    }

    private fun storeDiggStatus(userId: String, awemeId: String, isDigg: Boolean) {
        // Store the digg status for the given user
        val map = diggStatusMap.getOrPut(userId) {
            ConcurrentHashMap()
        }
        map[awemeId] = isDigg
    }

    private fun isDiggedServer(model: DiggRecord, config: DiggConfig): Boolean {
        val userId = config.userHolder.invoke()
        if (userId.isEmpty()) {
            // Without a user id the video always reads as not digged, regardless of model.isLike.
            return false
        }

        val map = diggStatusMap.getOrPut(userId) {
            ConcurrentHashMap()
        }

        return map[model.aid] ?: model.isLike
    }

    private fun isDiggedVisitor(context: Context, model: DiggRecord): Boolean {
        // read from the cache first
        val awemeId = model.aid

        val localMap = diggStatusMap.getOrPut("visitor") {
            ConcurrentHashMap()
        }

        val cacheStatus = localMap[awemeId]
        if (cacheStatus == null) {
            // A read for this id is already running, so report false until it completes.
            if (pendingAwemeIds.contains(awemeId)) {
                return false
            }

            // Read from local db
            pendingAwemeIds.add(awemeId)
            // Seed the cache with the model's own flag before the database read, so later calls
            // return a value and do not start a second read. This first call still returns false.
            localMap[awemeId] = model.isLike

            AoPool.post {
                val isDigg = localTable.isDigged(context, awemeId)
                AoPool.postFront {
                    // If a local digg succeeded while this read was running, the id has already
                    // been taken out of the pending set. The older database value is then dropped
                    // instead of overwriting the newer state.
                    if (pendingAwemeIds.contains(awemeId)) {
                        pendingAwemeIds.remove(awemeId)
                        storeDiggStatus("visitor", awemeId, isDigg)

                        // Notify listeners only when the record is liked
                        if (isDigg) {
                            notifyListeners(awemeId)
                        }
                    }
                }
            }
        } else {
            return cacheStatus
        }
        return false
    }

    /**
     * Get total number of digg
     * @param context Current application context
     * @param model Digg target model
     * @param config Config attrs for digg
     * @return Number of digg for a video/post
     */
    @MainThread
    fun getDiggCount(context: Context, model: DiggRecord, config: DiggConfig): Long {
        // In visitor mode this can start a database read and return false on the first call.
        val initStatus = if (!model.isLike && isDigged(context, model, config)) {
            1
        } else if (model.isLike && !isDigged(context, model, config)) {
            -1
        } else 0

        // For example, timestamp 100 with isLike false but cached as digged gives 101; isLike true
        // but no longer digged gives 99.
        return model.timestamp + initStatus
    }

    /**
     * Add a digg status listener
     * @param listener The specified listener to add
     */
    @MainThread
    fun addListener(listener: DiggListener) {
        // The same listener is never added twice, so each change notifies it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Remove the specified listener
     * @param listener The specified listener to remove
     */
    @MainThread
    fun removeListener(listener: DiggListener) {
        listeners.remove(listener)
    }

    companion object {
        private const val TAG = "DiggDomain"
    }
}
