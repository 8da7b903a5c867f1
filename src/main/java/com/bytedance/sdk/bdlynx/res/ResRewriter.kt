/*
 * Maps a URL to a rewritten string using ReWriterInfo; takes a RewriteListener.
 */
package com.bytedance.sdk.bdlynx.res

import com.bytedance.sdk.bdlynx.listener.RewriteListener

interface ResRewriter {
    fun rewrite(info: ReWriterInfo, url: String): String
    fun setListener(listener: RewriteListener)
}
