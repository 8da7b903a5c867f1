/*
 * Routes a (list, error) result to a ListCallback: a non-null list with no error goes to
 * onSuccess, any other pair to onError.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.base.callback.ListCallback

internal class ListResultCallbackA(private val callback: ListCallback<Aweme>): (List<Aweme>?, Exception?) -> Unit {
    override fun invoke(list: List<Aweme>?, error: Exception?) {
        if (list != null && error == null) {
            callback.onSuccess(list)
        } else {
            // When both list and error are null, onError receives null.
            callback.onError(error)
        }
    }
}
