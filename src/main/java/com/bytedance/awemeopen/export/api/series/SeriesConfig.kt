package com.bytedance.awemeopen.export.api.series

/** The host's short-drama settings as AosSeriesConfigService hands them to the SDK; the default host sets none. */
open class SeriesConfig
