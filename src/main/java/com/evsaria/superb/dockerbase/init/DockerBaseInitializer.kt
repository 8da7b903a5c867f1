package com.evsaria.superb.dockerbase.init

/**
 * Start-up entry of the docker base (AppInitializer's init_dockerbase task): keeps the app's callback.
 * A second init replaces the first callback.
 */
object DockerBaseInitializer {
    @Volatile
    @JvmStatic
    var callback: IDockerBaseCallback? = null
        private set

    @JvmStatic
    fun init(callback: IDockerBaseCallback) {
        this.callback = callback
    }
}
