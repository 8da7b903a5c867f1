package com.evsaria.android.superb.m_ad.util

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel

/**
 * The ad models recently clicked or bound to a download (for the app download manager and the
 * landing pages): the last MAX_SIZE, found by ad id or by download url.
 */
object AdModelCache {

    private const val MAX_SIZE = 50

    private val models = object : LinkedHashMap<Long, AdModel>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, AdModel>?): Boolean = size > MAX_SIZE
    }

    @Volatile
    var isInited = false
        private set

    fun init() {
        isInited = true
    }

    @Synchronized
    fun save(adModel: AdModel) {
        if (adModel.id != 0L) {
            models[adModel.id] = adModel
        }
    }

    fun cache(adModel: AdModel) = save(adModel)

    @Synchronized
    fun get(adId: Long): AdModel? = models[adId]

    @Synchronized
    fun getByDownloadUrl(downloadUrl: String?): AdModel? {
        if (downloadUrl.isNullOrEmpty()) {
            return null
        }
        return models.values.lastOrNull { it.downloadUrl == downloadUrl }
    }
}
