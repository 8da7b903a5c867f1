/*
 * Receives a loaded template when it comes from cache, a first load or an update, or else an error
 * code.
 */
package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.LoadedTemplate

interface TemplateCallback {

    fun onCached(template: LoadedTemplate)

    fun onLoaded(template: LoadedTemplate)

    fun onUpdated(template: LoadedTemplate)

    /**
     * Notify error
     */
    fun onError(errorCode: Int)
}
