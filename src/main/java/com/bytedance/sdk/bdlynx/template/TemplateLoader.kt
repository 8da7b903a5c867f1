/*
 * Loads the template named by a group id and card id, reporting through a TemplateCallback.
 */
package com.bytedance.sdk.bdlynx.template

import com.bytedance.sdk.bdlynx.template.provider.core.LoadOptions

interface TemplateLoader {

    fun loadTemplate(groupId: String, cardId: String, options: LoadOptions, callback: TemplateCallback)
}
