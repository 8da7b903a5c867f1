// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderRegistry): the resource
// loader's process-wide state: the application it was set up with and the test environment, both set by the host.
package com.bytedance.ies.bullet.kit.resourceloader

import android.app.Application
import com.bytedance.ies.bullet.kit.resourceloader.model.ResourceLoaderEnv

object ResourceLoaderRegistry {
    @Volatile
    private var application: Application? = null
    @Volatile
    private var loaderEnv: ResourceLoaderEnv? = null

    @JvmStatic
    fun getApplication(): Application? = application

    @JvmStatic
    fun setApplication(app: Application?) {
        application = app
    }

    @JvmStatic
    fun getLoaderEnv(): ResourceLoaderEnv? = loaderEnv

    @JvmStatic
    fun setLoaderEnv(env: ResourceLoaderEnv?) {
        loaderEnv = env
    }
}
