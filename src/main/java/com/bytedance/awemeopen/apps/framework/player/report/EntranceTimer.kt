/*
 * Measures wall-clock time from construction to stop(), tagged with an entrance type and a
 * caller-set index.
 */
package com.bytedance.awemeopen.apps.framework.player.report

class EntranceTimer() {
    constructor(entranceType: String) : this() {
        this.startTime = System.currentTimeMillis()
        this.entranceType = entranceType
    }

    private var startTime = 0L
    var duration: Long = 0L
        private set
    var index = 0
    var entranceType = ""
        private set

    /**
     * Each call measures again from the same start time.
     */
    fun stop() {
        duration = System.currentTimeMillis() - startTime
    }
}
