/*
 * Holds callers until launch configuration arrives, then tells each one whether it loaded or fell
 * back. The first registerListener call moves the state to loading and hooks a ConfigReceiver into
 * AosExtConfig. Callers that arrive while loading are queued, and callers that arrive after an
 * outcome get an answer at once. When a config arrives, ConfigReceiver stores it, and
 * applyDiggMode sets the derived digg working mode on DiggController and FeatureHost, marks
 * success and drains the queue with onReady. FallbackAction instead marks failure and drains the
 * queue with onFallback.
 */
package com.bytedance.awemeopen.apps.framework.launchconfig

import androidx.annotation.MainThread
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.bizmodels.digg.DiggWorkingMode
import com.bytedance.awemeopen.common.core.digg.DiggController
import com.bytedance.awemeopen.common.feature.FeatureHost
import com.bytedance.awemeopen.export.api.AosConfigService
import com.bytedance.awemeopen.export.api.snapshot.ConfigSnapshot as AosConfig
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.service.ServiceLocator

object LaunchConfig {

    private var config: AosConfig? = null

    /**
     * Queued callers waiting for the first outcome; cleared after each broadcast, so each queued
     * entry is called once.
     */
    private val listeners = ArrayList<LaunchListener>()
    private const val STATE_UNINIT = 0
    private const val STATE_LOADING = 1
    private const val STATE_SUCCESS = 2
    private const val STATE_FAILURE = 3

    /**
     * Goes from UNINIT to LOADING in registerListener, then to SUCCESS or FAILURE; applyDiggMode
     * sets SUCCESS whatever the prior state, and nothing in this object returns it to UNINIT.
     */
    private var state = STATE_UNINIT
    interface LaunchListener {
        fun onReady()
        fun onFallback()
    }

    @MainThread
    fun registerListener(listener: LaunchListener?) {
        // A null listener is allowed on every branch; once an outcome exists the answer is
        // synchronous and nothing is stored.
        if (state == STATE_SUCCESS) {
            listener?.onReady()
            return
        }
        if (state == STATE_FAILURE) {
            listener?.onFallback()
            return
        }
        // The listener is queued before the loading check so callers arriving mid-load are still
        // notified; only the caller that finds UNINIT goes on to register a ConfigReceiver.
        listener?.let { listeners.add(it) }
        if (state == STATE_LOADING) {
            return
        }
        state = STATE_LOADING
        AosExtConfig.instance.registerConfigCallback(ConfigReceiver())
    }

    private fun applyDiggMode(config: AosConfig) {
        // The mode switch and notification run in one posted task, so onReady fires only after
        // both services have the new mode.
        AoPool.postFront {
            var workingMode = config.diggMode
            // 只有 2 使用本地模式，其余都使用服务端模式
            var controlMode = if (workingMode == 2) {
                DiggWorkingMode.LOCAL_MODE
            } else {
                DiggWorkingMode.SERVER_MODE
            }
            ServiceLocator
                .get(DiggController::class.java)
                .setWorkingMode(controlMode)
            ServiceLocator
                .get(FeatureHost::class.java)
                .setWorkingMode(controlMode)
            // Set before notifying, so a listener calling registerListener from onReady is
            // answered directly instead of being added to the list being iterated.
            state = STATE_SUCCESS
            for (listener in listeners) {
                listener.onReady()
            }
            listeners.clear()
        }
    }

    class ConfigReceiver :
        AosConfigService.ConfigCallback {
        override fun onConfigChanged(config: AosConfig) {
            AoPool.postFront {
                // Store and apply run in the same posted task; applyDiggMode then posts a second
                // task for the mode switch.
                LaunchConfig.config = config
                LaunchConfig.applyDiggMode(config)
            }
        }
    }

    object FallbackAction : () -> Unit {
        override fun invoke() {
            // Set before the loop for the same reason as on success: re-registration from
            // onFallback is answered at once.
            state = STATE_FAILURE
            for (listener in listeners) {
                listener.onFallback()
            }
            listeners.clear()
        }
    }
}
