// Stand-in for the Rifle hybrid-container SDK (initializer.web.WebPrefetchHelper): where the prefetch service reads its config: the offline package's prefetch.json.
package com.bytedance.ies.android.rifle.initializer.web

import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend

object WebPrefetchHelper {
    @JvmStatic
    fun createPrefetchLoader(depend: IResourceLoadDepend?): () -> String? = {
        depend?.let { it.resourceLoadStrategy.loadPrefetchConfig(it) }
    }
}
