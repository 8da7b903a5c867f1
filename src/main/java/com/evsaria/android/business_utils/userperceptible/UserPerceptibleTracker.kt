package com.evsaria.android.business_utils.userperceptible

import com.tt.android.qualitystat.constants.IUserScene

/**
 * One user-perceived feed load (a refresh or a load-more of a list) as a quality scene: start when the
 * load starts, pause/resume with the page, end with the load's error and status code (none = success).
 * isAuto: the load was started by the app, not by the user.
 */
class UserPerceptibleTracker(scene: IUserScene, private val isAuto: Boolean, private val listId: String) :
    SceneEventTracker(scene) {

    fun start() = onEventStart(mapOf("is_auto" to isAuto, "list_id" to listId))

    fun pause() = pauseScene()

    fun resume() = resumeScene()

    fun end(exception: Throwable?, statusCode: Int?) =
        onEventEndWithError(exception, mapOf("is_auto" to isAuto, "list_id" to listId), statusCode)
}
