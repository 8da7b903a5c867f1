/*
 * Bundles album info, a SeriesState held as preSeriesItemEntity and the host's SeriesViewProvider;
 * only the provider is publicly readable.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.export.api.series.SeriesViewProvider

class SeriesInsertContext(private val albumInfo: SeriesInfo, private val preSeriesItemEntity: SeriesState, val hostSeriesInsertAd: SeriesViewProvider)
