// Stand-in for the Forest resource SDK (com.bytedance.forest.Forest): keeps the environment injected by the host.
package com.bytedance.forest

import com.bytedance.forest.model.ForestEnvData

object Forest {
    @Volatile
    var env: ForestEnvData? = null
        private set

    @JvmStatic
    fun injectEnv(envData: ForestEnvData?) {
        env = envData
    }
}
