package com.bytedance.awemeopen.apps.framework.series.homepage

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel

/**
 * View model of the series homepage fragment; the page data lives in the hosted layout's
 * SeriesHomeLayoutViewModel, so this holds nothing of its own.
 */
class SeriesHomepageViewModel : AosViewModel()
