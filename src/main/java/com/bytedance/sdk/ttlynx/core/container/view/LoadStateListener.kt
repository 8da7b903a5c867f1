/*
 * Callback contract for template loading progress; every method has an empty default body, so an
 * implementer overrides only the events it needs.
 */
package com.bytedance.sdk.ttlynx.core.container.view

import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.lynx.tasm.TemplateData

interface LoadStateListener {
    fun onLoadingChanged(loading: Boolean) {}
    fun onTemplateLoaded(option: TemplateOption, templateData: TemplateData) {}

    fun onTemplateRendered(option: TemplateOption, templateData: TemplateData) {}

    fun onLoadSuccess(successInfo: TemplateSuccessInfo) {}

    fun onLoadFailed(failInfo: TemplateFailInfo) {}
}
