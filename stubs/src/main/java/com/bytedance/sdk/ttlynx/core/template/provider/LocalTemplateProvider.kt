// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.template.provider.LocalTemplateProvider): templates
// bundled in the app's assets under "ttlynx/"; as a Lynx template provider it reads the asset a URL names.
package com.bytedance.sdk.ttlynx.core.template.provider

import android.content.Context
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.template.TemplateCallback
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.lynx.tasm.AbsTemplateProvider

class LocalTemplateProvider : AbsTemplateProvider() {
    override fun loadTemplate(url: String, callback: AbsTemplateProvider.Callback) {
        val bytes = read(TtLynxServices.getContext(), getTemplatePath(url) ?: url)
        if (bytes != null && bytes.isNotEmpty()) callback.onSuccess(bytes) else callback.onFailed("no local template $url")
    }

    companion object {
        /** Failure code when the asset is missing. */
        const val LOCAL_FAILED = 25
        private const val ROOT = "ttlynx/"

        /** The asset path of a template path ("channel/key"); null for an empty path. */
        @JvmStatic
        fun getTemplatePath(templatePath: String): String? {
            if (templatePath.isEmpty()) return null
            val clean = templatePath.substringAfter("://").removePrefix("/")
            return if (clean.startsWith(ROOT)) clean else ROOT + clean
        }

        @JvmStatic
        fun requestTemplate(context: Context?, option: TemplateRequest, callback: TemplateCallback) {
            val name = option.localPath.ifEmpty { option.channel + "/" + option.templateKey }
            val path = getTemplatePath(name) ?: ""
            val bytes = read(context, path)
            if (bytes != null && bytes.isNotEmpty()) {
                callback.onSuccess(TemplateSuccessInfo(bytes, path, -1L, "local", "asset", option.fallbackReason, option, hybridStaticFrom = "buildIn"))
            } else {
                callback.onFailure(TemplateFailInfo(LOCAL_FAILED, option.fallbackReason))
            }
        }

        private fun read(context: Context?, path: String): ByteArray? = try {
            context?.assets?.open(path)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
    }
}
