/*
 * Holds a process-wide singleton that hands its work to a service class loaded by reflection when
 * the singleton is created. init first stores the builder in RifleDependencies and then passes it
 * to the service; load simply forwards to the service. If the service class cannot be found or
 * instantiated, the failure is logged and service stays null. In that case init still sets up the
 * dependencies, but load returns null.
 */
package com.bytedance.ies.android.rifle

import com.bytedance.ies.android.rifle.container.ILoadContainerStrategy
import com.bytedance.ies.android.rifle.initializer.RifleBuilder
import com.bytedance.ies.android.rifle.initializer.depend.RifleDependencies
import com.bytedance.ies.android.rifle.loader.IRifleContainerHandler
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.utils.RifleLogger

class Rifle private constructor() {
    /**
     * This is resolved when the instance is built, and getInstance only ever builds one instance,
     * so the reflective lookup runs at most once.
     */
    private val service: IRifleService? = createRifleService()

    fun init(rifleBuilder: RifleBuilder) {
        RifleDependencies.initialize(rifleBuilder)
        service?.init(rifleBuilder)
    }

    fun load(rifleLoaderBuilder: RifleContainerBuilder): IRifleContainerHandler? =
            service?.load(rifleLoaderBuilder)

    private fun createRifleService(): IRifleService? {
        RifleLogger.log(TAG, "createRileService")
        return try {
            Class.forName("com.bytedance.ies.android.rifle.RifleService")
                    ?.let {
                        RifleLogger.log(TAG, "Class $SERVICE_CLASS is not null")
                        try {
                            // getDeclaredConstructor together with isAccessible allows a
                            // non-public no-arg constructor to be used; a failed cast is caught
                            // just below and gives null.
                            it.getDeclaredConstructor()
                                    .apply {
                                        isAccessible = true
                                    }
                                    .newInstance() as IRifleService
                        } catch (t: Throwable) {
                            RifleLogger.log(TAG, "getRileService instance failed", t)
                            null
                        }
                    }
        } catch (t: Throwable) {
            RifleLogger.log(TAG, "getRileService class for name failed", t)
            null
        }
    }

    companion object {
        private const val TAG = "Rifle"

        private val instanceLazy = lazy {
            Rifle()
        }

        fun getInstance(): Rifle = instanceLazy.value

        @JvmStatic
        fun createBuilder(): RifleBuilder = RifleBuilder()

        /**
         * The field is private and nothing in this class assigns it, so both getters return the
         * empty lambda.
         */
        private var initCallback: () -> Unit = {}

        fun getInitCallback() = initCallback

        @JvmStatic
        fun getDefaultInitCallback() = initCallback

        @JvmStatic
        fun createLoader(url: String, strategy: ILoadContainerStrategy) = RifleContainerBuilder(url, strategy)

        private const val SERVICE_CLASS = "com.bytedance.ies.android.rifle.RifleService"
    }
}
