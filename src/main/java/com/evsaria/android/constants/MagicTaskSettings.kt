package com.evsaria.android.constants

/**
 * Where the server switches task-finish reports (MagicTaskManager) on or off: the key in the
 * setting group, and the value used while the server has sent none (on).
 */
class MagicTaskSettings private constructor() {
    companion object {
        @JvmStatic
        val instance = MagicTaskSettings()
    }

    fun switchKey(): String = "magic_task_enable"

    fun switchDefault(): Boolean = true

    fun settingsName(): String = "bds_magic_task_config"
}
