/*
 * Contract for template sources: loadTemplate returns a template or null directly, while
 * fetchTemplate hands it to a callback; tag labels the provider in logs.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

import androidx.annotation.WorkerThread

/** :nodoc: */
interface TemplateProvider {
    val tag: String

    @WorkerThread
    fun loadTemplate(
        groupId: String,
        cardId: String,
        extras: LoadOptions?
    ): LoadedTemplate?

    @WorkerThread
    fun fetchTemplate(
        groupId: String,
        cardId: String,
        extras: LoadOptions?,
        callback: ((input: LoadedTemplate?) -> Unit)?
    )
}
