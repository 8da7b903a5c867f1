/*
 * Empty marker type that AdDepend's item methods take and return.
 */
package com.evsaria.android.sp_module.shortplay.depend

interface FeedItem {
}
