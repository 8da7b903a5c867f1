/*
 * Wraps an AdModel as a FeedItem so ads can move through the short play feed.
 */
package com.evsaria.android.base.shortplay

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.sp_module.shortplay.depend.FeedItem

class ShortPlayAdWrapper(val adModel: AdModel): FeedItem
