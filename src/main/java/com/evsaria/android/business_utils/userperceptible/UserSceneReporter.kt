/*
 * A thin static layer over QualityStat, callable from Java through JvmStatic and JvmOverloads.
 * Most methods forward their arguments unchanged. startScene also records the scene,
 * reportSceneCount drops non-positive limiter types, and reportEvent builds a StatConfig from JSON
 * to initialise QualityStat.
 */
package com.evsaria.android.business_utils.userperceptible

import android.content.Context
import com.tt.android.qualitystat.QualityStat
import com.tt.android.qualitystat.config.StatConfig
import com.tt.android.qualitystat.constants.IUserScene
import com.tt.android.qualitystat.constants.SystemScene
import org.json.JSONObject

object UserSceneReporter {
    /**
     * Holds the last scene passed to startScene, starting as SystemScene.App.
     */
    private var currentScene: IUserScene = SystemScene.App

    @JvmStatic
    fun reportEvent(data: JSONObject?, requestCtx: Context?) {
        // Any failure, whether building the config or inside init, is swallowed by runCatching.
        // Null data passes a null config to QualityStat.init.
        runCatching {
            QualityStat.init(data?.let { StatConfig.Builder().fromJson(it).build() },
                requestCtx)
        }
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        QualityStat.setEnabled(enabled)
    }

    @JvmStatic
    fun reportOperation(scene: IUserScene, operationType: String, isSuccess: Boolean, errorReason: String?, extraParams: JSONObject?) {
        QualityStat.reportOperation(scene, operationType, isSuccess, errorReason, extraParams)
    }

    @JvmStatic
    fun reportSceneCount(scene: IUserScene, limiterType: Int, limiterParams: JSONObject?) {
        // Counts are sent only when limiterType is above zero; zero or negative values are dropped
        // silently.
        if (limiterType > 0) {
            QualityStat.reportSceneCount(scene, limiterType, limiterParams)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun openScene(scene: IUserScene = SystemScene.Page) {
        QualityStat.openScene(scene)
    }

    @JvmStatic
    @JvmOverloads
    fun closeScene(scene: IUserScene = SystemScene.Page) {
        QualityStat.closeScene(scene)
    }

    /** startScene with no data (Java callers). */
    @JvmStatic
    fun startSceneWithoutData(scene: IUserScene) = startScene(scene, null)

    @JvmStatic
    @JvmOverloads
    fun startScene(scene: IUserScene, data: JSONObject? = null) {
        currentScene = scene
        QualityStat.startScene(scene, data)
    }

    @JvmStatic
    fun endScene(scene: IUserScene, data: JSONObject?) {
        QualityStat.endScene(scene, data)
    }

    @JvmStatic
    fun reportOperationError(scene: IUserScene, operationType: String, isSuccess: Boolean, errorReason: String, extraParams: JSONObject?) {
        QualityStat.reportOperationError(scene, operationType, isSuccess, errorReason, extraParams)
    }
}
