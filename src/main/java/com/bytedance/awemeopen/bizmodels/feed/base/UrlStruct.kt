package com.bytedance.awemeopen.bizmodels.feed.base

import java.io.Serializable

/** An image or video address list (uri, url_list, width, height) as the server sends it: an ImageModel2. */
open class UrlStruct : ImageModel2(), Serializable
