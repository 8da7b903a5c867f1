/*
 * Parses a raw response body into a typed ApiResult.
 */
package com.evsaria.android.sp_module.shortplay.network;

public interface FeedLoader<T> {
    ApiResult<T> load(String responseJson);
}
