/*
 * Builds a SeriesPageConfig fluently but sets only series id, current index, enter method and
 * back-button visibility, so every other field keeps SeriesPageConfig's own defaults.
 */
package com.bytedance.awemeopen.export.api.pageconfig.series

import androidx.annotation.Keep

@Keep
class SeriesPageConfigBuilder {
    private var seriesId = 0L
    /**
     * Defaults to 0, unlike SeriesPageConfig's 1, so build() writes 0 unless withCurrentIndex is
     * called.
     */
    private var currentIndex = 0

    /**
     * Null by default, so build() replaces the config's "outer" with null unless withEnterMethod
     * sets it.
     */
    private var enterMethod: String? = null
    private var showBackBtn: Boolean = true

    fun withSeriesId(seriesId: Long): SeriesPageConfigBuilder {
        this.seriesId = seriesId
        return this
    }

    fun withCurrentIndex(currentIndex: Int): SeriesPageConfigBuilder {
        this.currentIndex = currentIndex
        return this
    }

    fun withEnterMethod(enterMethod: String?): SeriesPageConfigBuilder {
        this.enterMethod = enterMethod
        return this
    }

    fun withShowBackBtn(showBackBtn: Boolean): SeriesPageConfigBuilder {
        this.showBackBtn = showBackBtn
        return this
    }

    fun build(): SeriesPageConfig {
        return SeriesPageConfig().also {
            it.enterMethod = enterMethod
            it.seriesId = seriesId
            it.currentIndex = currentIndex
            it.showBackButton = showBackBtn
        }
    }

    companion object {
        fun newBuilder(): SeriesPageConfigBuilder {
            return SeriesPageConfigBuilder()
        }
    }
}
