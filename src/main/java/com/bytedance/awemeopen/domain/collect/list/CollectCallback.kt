/*
 * Receives either a parsed list page or a failure message.
 */
package com.bytedance.awemeopen.domain.collect.list

interface CollectCallback {
    fun onSuccess(result: CollectListResult)
    fun onFailure(message: String)
}
