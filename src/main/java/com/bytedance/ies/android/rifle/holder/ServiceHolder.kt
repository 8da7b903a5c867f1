package com.bytedance.ies.android.rifle.holder

/**
 * One container load's record in the builder's provider factory: its page, its container id,
 * whether it was rendered ahead, and when each stage ("init", ...) was reached.
 */
class ServiceHolder private constructor(
    val url: String,
    val containerId: String?,
    val preRender: Boolean
) {
    private val stages = LinkedHashMap<String, Long>()

    /** Records the stage with the current time; a stage marked again keeps its latest time. */
    fun markStage(stage: String) {
        synchronized(stages) {
            stages[stage] = System.currentTimeMillis()
        }
    }

    companion object {
        @JvmStatic
        fun create(url: String, containerId: String?): ServiceHolder =
            ServiceHolder(url, containerId, false).apply { markStage("init") }

        @JvmStatic
        fun createPreRender(url: String, containerId: String?): ServiceHolder =
            ServiceHolder(url, containerId, true).apply { markStage("init") }
    }
}
