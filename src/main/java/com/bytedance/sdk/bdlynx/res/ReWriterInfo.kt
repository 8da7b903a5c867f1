/*
 * Holds the inputs a ResRewriter uses when rewriting a resource URL.
 */
package com.bytedance.sdk.bdlynx.res

import android.net.Uri

data class ReWriterInfo(var resPrefix: MutableList<String>? = null,
                        var resPath: String? = null,
                        var templateUri: Uri? = null
)
