package com.bytedance.ies.android.rifle.holder

/**
 * Marks in the builder's provider factory that a container load (now or rendered ahead) has
 * started for it. Nothing here reads a load's page or stages, so none is kept.
 */
class ServiceHolder private constructor() {
    fun markStage(stage: String) {}

    companion object {
        @JvmStatic
        fun create(url: String, containerId: String?): ServiceHolder = ServiceHolder()

        @JvmStatic
        fun createPreRender(url: String, containerId: String?): ServiceHolder = ServiceHolder()
    }
}
