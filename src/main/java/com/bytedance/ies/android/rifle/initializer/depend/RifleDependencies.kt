/*
 * Holds a single RifleBuilder for the process and exposes its depend objects through read-only
 * getters. Each getter reads the builder afresh, so its values follow the latest initialize call.
 * If no builder was set before the first read, the delegate creates one through
 * RifleBuilderFactory and keeps it until initialize replaces it.
 */
package com.bytedance.ies.android.rifle.initializer.depend

import com.bytedance.ies.android.rifle.initializer.RifleBuilder
import com.bytedance.ies.android.rifle.initializer.RifleBuilderFactory
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object RifleDependencies {
    val instance: RifleDependencies get() = this

    private val rifleBuilderDelegate = RifleBuilderProperty()

    private var rifleBuilder by rifleBuilderDelegate

    val offlineDepend
        get() = rifleBuilder.offlineDepend

    val configString
        get() = rifleBuilder.configString

    val commonDepend
        get() = rifleBuilder.commonDepend

    val schemeDepend
        get() = rifleBuilder.schemaDepend

    val appDepend
        get() = rifleBuilder.appDepend

    val bridgeMethodProvider
        get() = rifleBuilder.bridgeMethodProvider

    val cacheDepend
        get() = rifleBuilder.cacheDepend

    val lifecycleDepend
        get() = rifleBuilder.lifecycleDepend

    val viewPreloadDepend
        get() = rifleBuilder.viewPreloadDepend

    val reportDepend
        get() = rifleBuilder.reportDepend

    val shareDepend
        get() = rifleBuilder.shareDepend

    fun initialize(rifleBuilder: RifleBuilder) {
        this.rifleBuilder = rifleBuilder
    }

    // Holds the builder; falls back to a default one on first read if none was set.
    private class RifleBuilderProperty : ReadWriteProperty<Any, RifleBuilder> {

        private var builder: RifleBuilder? = null

        /**
         * Volatile so that a reader outside the lock sees the flag set by another thread.
         */
        @Volatile
        private var initialized = false

        override fun getValue(thisRef: Any, property: KProperty<*>): RifleBuilder {
            // The unsynchronized test skips the lock once a builder exists; the repeated test
            // inside synchronized stops two first readers from each creating a builder.
            return if (initialized || builder != null) {
                builder!!
            } else {
                synchronized(this) {
                    return@synchronized if (initialized || builder != null) {
                        builder!!
                    } else {
                        builder = RifleBuilderFactory.create()
                        initialized = true
                        builder!!
                    }
                }
            }
        }

        /**
         * A later set replaces any default or earlier builder, and the getters pick it up because
         * nothing is cached.
         */
        override fun setValue(thisRef: Any, property: KProperty<*>, value: RifleBuilder) {
            synchronized(this) {
                builder = value
                initialized = true
            }
        }
    }
}
