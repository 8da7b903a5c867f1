package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.feed.base.UrlStruct

/** A playable video address (uri, url_list, size). */
class PlayAddr : UrlStruct()
