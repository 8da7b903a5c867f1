// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.BDLynxLoader): the template loader of a scope: asks the scope's
// template providers in order on a worker thread and answers the first template found on the main thread, or
// error -1 when none has it.
package com.bytedance.sdk.bdlynx

import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.bdlynx.template.TemplateCallback
import com.bytedance.sdk.bdlynx.template.provider.core.LoadOptions
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class BDLynxLoader private constructor(val scope: String) {
    private val providers = CopyOnWriteArrayList<TemplateProvider>()

    fun addProvider(provider: TemplateProvider): BDLynxLoader {
        providers.add(provider)
        return this
    }

    fun loadTemplate(groupId: String, cardId: String, options: LoadOptions?, callback: TemplateCallback) {
        worker.execute {
            val template = providers.asSequence().mapNotNull {
                try {
                    it.loadTemplate(groupId, cardId, options)
                } catch (e: Exception) {
                    null
                }
            }.firstOrNull()
            main.post { if (template != null) callback.onLoaded(template) else callback.onError(-1) }
        }
    }

    companion object {
        private val loaders = ConcurrentHashMap<String, BDLynxLoader>()
        private val worker = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())

        @JvmStatic
        fun forScope(scope: String): BDLynxLoader = loaders.getOrPut(scope) { BDLynxLoader(scope) }
    }
}
