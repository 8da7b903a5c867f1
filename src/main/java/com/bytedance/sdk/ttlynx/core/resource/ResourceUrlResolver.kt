package com.bytedance.sdk.ttlynx.core.resource

import android.net.Uri
import android.text.TextUtils
import com.bytedance.common.utility.StringUtils
import com.bytedance.ies.bullet.kit.resourceloader.i
import com.bytedance.ies.bullet.kit.resourceloader.j
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.bullet.service.base.t
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.bytedance.sdk.ttlynx.core.template.TemplateManager2
import com.bytedance.sdk.ttlynx.core.template.provider.LocalTemplateProvider
import com.bytedance.sdk.ttlynx.core.template.provider.OnlineTemplateProvider
import com.bytedance.sdk.ttlynx.core.util.UrlChecker
import org.json.JSONObject
import java.io.File

/**
 * 资源 URL 解析器
 *
 * 负责：
 * - builtin URL 处理（bullet_resource_builtin, bullet_resource_cdn, bullet_resource_gecko）
 * - asset:// URL 处理
 * - 相对路径处理
 * - Gecko 资源加载
 * - 异步资源加载
 */
object ResourceUrlResolver {

    /**
     * 解析资源 URL（同步版本）
     * @param resUrl 原始资源 URL
     * @param templatePath 模板路径
     * @param templateSource 模板来源
     * @param templateConfig 模板配置
     * @param loaderOptions 资源加载器选项
     * @param channel 资源通道名称（可选）
     * @return 解析后的 URL
     */
    fun resolveResourceUrl(
            resUrl: String?,
            templatePath: String?,
            templateSource: String,
            templateConfig: BundleTemplateOption?,
            loaderOptions: ResourceLoaderOption?,
            channel: String?
    ): String? {
        if (resUrl == null) {
            return null
        }
        
        // 特殊处理：如果是资源通道（resource_asset/resource_cdn/resource_gecko），
        // 优先通过 GeckoTemplateProvider 解析。
        if (isResourceChannel(templateSource)) {
            // With no templateConfig there is nothing to clone, so resource-channel sources return
            // null here rather than falling through to the URL-shape checks below.
            if (templateConfig == null) return null
            // The clone uses resUrl as its URL and takes its fallbacks from templateSource; for
            // example, "resource_cdn" with config type 1 gets the single fallback "cdn".
            val loadedResourceInfo =
                TtLynxServices.geckoTemplateProvider()
                    ?.loadResourceInfo(cloneConfigWithChannel(templateSource, resUrl, templateConfig))
            // A null provider, or a result that is not a LoadedResourceInfo, gives a null path and
            // so a null return.
            val path = (loadedResourceInfo as? LoadedResourceInfo)?.let { it.filePath.toString() }
            return if (!TextUtils.isEmpty(path)) path else null
        }
        
        // 处理 Lynx 内置资源 URL
        if (isBuiltinResource(templateSource)) {
            // A blank channel goes straight to "ttlynx"; a named channel falls back to "ttlynx"
            // when the lookup for it yields null.
            val resourceLoader =
                if (channel.isNullOrEmpty()) {
                    i.a("ttlynx")
                } else {
                    i.a(channel) ?: i.a("ttlynx")
                }
            return resolveBulletResource(templateSource, resUrl, resourceLoader, loaderOptions)
        }
        
        // 处理 HTTP/HTTPS URL
        if (UrlChecker.isHttpUrl(resUrl)) {
            // Only the part of templatePath before its first slash is used; "mtt/a/index.bundle"
            // looks up the "mtt" template and reads its filePaths entry keyed by the full resUrl.
            val templateChannel = extractChannel(templatePath)
            var resPath: String? = null
            if (templateChannel != null) {
                val template =
                    com.bytedance.sdk.ttlynx.core.template.TemplateManager2
                        .getChannelTemplate(templateChannel)
                val resPaths = template?.filePaths
                if (template != null && resPaths != null) {
                    resPath = resPaths[resUrl]
                }
            }
            if (resPath != null && !StringUtils.isEmpty(resPath)) {
                // A mapped path is returned only when the file exists on disk; this branch never
                // hands back the http URL itself.
                if (File(resPath).exists()) {
                    return "file://$resPath"
                }
            }
            return null
        }
        
        // 处理 Gecko URL
        if (resUrl.startsWith("gecko://") && resUrl.length > 8) {
            val rootFile =
                TtLynxServices.geckoDepend()?.geckoRootDir()
                    .toString() + "/" + resUrl.substring(8)
            return if (File(rootFile).exists()) {
                "file://$rootFile"
            } else null
        }
        
        // 处理 Asset URL
        if (resUrl.startsWith("asset:///") || resUrl.startsWith("assets:///") || resUrl.startsWith("res:///")) {
            return resUrl
        }
        
        // 处理相对路径
        if (resUrl.startsWith("./") && resUrl.length > 2) {
            try {
                val channel = extractChannel(templatePath)
                if (channel != null) {
                    val path = extractPathAfterChannel(templatePath)
                    if (path != null) {
                        // Each source builds its base directory differently; a source not listed
                        // here, or a gecko template string with no slash, falls through to the
                        // null at the end.
                        when (templateSource) {
                            "local" -> {
                                val templateAssetPath = LocalTemplateProvider.getTemplatePath(templatePath ?: "") ?: ""
                                val directoryEnd = templateAssetPath.lastIndexOf("/")
                                return if (directoryEnd >= 0) {
                                    // 拼接模板所在目录与相对路径
                                    "asset:///" + templateAssetPath.substring(0, directoryEnd) + resUrl.substring(1)
                                } else {
                                    "asset:///" + resUrl.substring(1)
                                }
                            }
                            "online" -> {
                                val baseUrl = OnlineTemplateProvider.getBaseUrl()
                                val resourcePath = resUrl.substring(1)
                                val pathDir = path.substringBeforeLast("/", "")
                                val sb = StringBuilder("file://")
                                    .append(baseUrl)
                                    .append("/")
                                    .append(channel)
                                    .append(if (pathDir.isEmpty()) "" else "/$pathDir")
                                    .append(resourcePath)
                                return sb.toString()
                            }
                            "gecko" -> {
                                // A null template string throws at the !! operator; the catch
                                // below absorbs it and the method returns null.
                                val templateString = TemplateManager2.getTemplateString(channel, path)!!
                                val lastIndexOf = templateString.lastIndexOf("/")
                                if (lastIndexOf != -1) {
                                    val substring = templateString.substring(0, lastIndexOf)
                                    return "file://" + substring + resUrl.substring(1)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // 忽略
            }
        }
        
        // Any other URL form, including "./" with nothing after it or a templatePath with no
        // slash, resolves to null.
        return null
    }

    /**
     * 判断是否为 Lynx 内置资源
     */
    private fun isBuiltinResource(value: String): Boolean {
        return value == "bullet_resource_builtin" ||
                value == "bullet_resource_cdn" ||
                value == "bullet_resource_gecko"
    }

    /**
     * 判断是否是资源通道（resource_asset/resource_cdn/resource_gecko）
     */
    private fun isResourceChannel(value: String): Boolean {
        return value == "resource_asset" || value == "resource_cdn" || value == "resource_gecko"
    }

    /**
     * 映射资源通道到目录类型
     */
    private fun mapChannelToDirectory(templateSource: String): String {
        // Any source outside the three resource channels maps to "gecko".
        return when (templateSource) {
            "resource_asset" -> "assets"
            "resource_cdn" -> "cdn"
            "resource_gecko" -> "gecko"
            else -> "gecko"
        }
    }

    /**
     * 克隆配置选项
     */
    private fun cloneConfigWithChannel(
            channel: String,
            url: String,
            templateConfig: BundleTemplateOption
    ): BundleTemplateOption {
        // Only the identity fields are copied here; the original fallbacks are carried over only
        // by the else branch below.
        val result = BundleTemplateOption(url)
        result.setChannel(templateConfig.getChannel())
        result.setBundle(templateConfig.getBundle())
        result.setVersion(templateConfig.getVersion())
        result.setAccessKey(templateConfig.getAccessKey())
        result.setGroup(templateConfig.getGroup())
        
        // 根据类型设置不同的 fallbacks
        when (templateConfig.getType()) {
            1 -> {
                result.addFallback(mapChannelToDirectory(channel))
            }
            2 -> {
                result.addFallback("gecko")
                    .addFallback("cdn")
                    .addFallback("assets")
            }
            else -> {
                // 保持原有的 fallbacks
                for (fallback in templateConfig.getFallbacks()) {
                    result.addFallback(fallback)
                }
            }
        }
        return result
    }

    /**
     * 从模板路径中提取通道名称
     * 例如: "mtt/tt-lynx-demo/simple/index.lynx.bundle" -> "mtt"
     */
    fun extractChannel(templatePath: String?): String? {
        if (templatePath == null) {
            return null
        }
        return try {
            // A path with no slash gives null, and a leading slash gives an empty channel name.
            val firstSlash = templatePath.indexOf("/")
            if (firstSlash >= 0) {
                templatePath.substring(0, firstSlash)
            } else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 提取通道之后的路径部分
     * 例如: "mtt/rn_www_blood/base64/index.bundle" -> "rn_www_blood/base64/index.bundle"
     * 返回 null 表示提取失败
     */
    fun extractPathAfterChannel(templatePath: String?): String? {
        if (templatePath == null) {
            return null
        }
        return try {
            // With no slash, firstSlash is -1 and substring(0) returns the whole path, so
            // "index.bundle" stays "index.bundle".
            val firstSlash = templatePath.indexOf("/")
            // 直接截取通道后面的所有内容，没有通道时返回整个路径
            templatePath.substring(firstSlash + 1, templatePath.length)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 应用资源配置
     */
    fun applyResourcesFromJson(info: JSONObject?, channel: String): Boolean {
        // The object must contain android.resources; if any level is missing, the method returns
        // false and nothing is bound.
        if (info == null) return false
        val android = info.optJSONObject("android")
        if (android == null) return false
        val resources = android.optJSONObject("resources")
        if (resources == null) return false
        com.bytedance.sdk.ttlynx.core.util.ChannelResourceBinder.bind(resources, channel)
        return true
    }
    
    /**
     * 解析 Lynx 内置资源 URL
     */
    private fun resolveBulletResource(
            templateSource: String,
            resUrl: String,
            loader: j?,
            loaderOptions: ResourceLoaderOption?
    ): String {
        // resUrl is non-null here, so this only catches the empty string, which is returned as is.
        if (resUrl.isNullOrEmpty()) {
            return resUrl
        }

        var targetUrl = resUrl
        // The relative part is joined to the directory of loaderOptions.channel:
        // "mtt/demo/index.bundle" with "./a.png" gives "mtt/demo/a.png". lastSlash must be above
        // 0, so a channel with no slash, or only a leading one, leaves the URL unchanged.
        if (resUrl.startsWith("./") && resUrl.length > 2) {
            try {
                val channel = loaderOptions?.channel
                if (channel != null) {
                    val lastSlash = channel.lastIndexOf("/")
                    if (lastSlash > 0) {
                        val basePath = channel.substring(0, lastSlash)
                        targetUrl = basePath + resUrl.substring(1)
                    }
                }
            } catch (e: Throwable) {
                // 忽略，使用原始 URL
            }
        }

        // An empty v() returns the original resUrl, not the rewritten targetUrl. ASSET and DISK
        // results become URIs. A missing loader, a null result or any other type returns
        // targetUrl.
        if (loader != null) {
            val loadedResource = loader.a(targetUrl, createTaskConfig(templateSource, loaderOptions))
            if (loadedResource != null) {
                val path = loadedResource.v()
                if (path.isNullOrEmpty()) {
                    return resUrl
                }
                when (loadedResource.type) {
                    ResourceType.ASSET -> return buildAssetUri(path)
                    ResourceType.DISK -> return buildFileUri(path)
                    else -> {}
                }
            }
        }

        return targetUrl
    }
    
    /**
     * 创建任务配置
     */
    private fun createTaskConfig(
            templateSource: String,
            loaderOptions: ResourceLoaderOption?
    ): TaskConfig {
        // Settings from loaderOptions.taskConfig are copied when present. The loader list is then
        // always replaced with GECKO followed by BUILTIN, and channel and bundle are cleared
        // whatever values were copied.
        val taskConfig = if (loaderOptions?.taskConfig == null) {
            TaskConfig()
        } else {
            TaskConfig().from(loaderOptions.taskConfig!!)
        }
        val loaders = mutableListOf(LoaderType.GECKO, LoaderType.BUILTIN)
        val loaderConfig = com.bytedance.ies.bullet.service.base.resourceloader.config.a(false)
        loaderConfig.a(loaders)
        taskConfig.loaderConfig = loaderConfig
        taskConfig.channel = ""
        taskConfig.bundle = ""
        return taskConfig
    }
    
    /**
     * 构建 Asset URI
     */
    private fun buildAssetUri(path: String): String {
        return Uri.Builder()
            .scheme("asset")
            .authority("")
            .path(path)
            .build()
            .toString()
    }
    
    /**
     * 构建 File URI
     */
    private fun buildFileUri(path: String): String {
        return Uri.fromFile(File(path)).toString()
    }
    
    // ===== 异步加载方法 =====
    
    /**
     * 创建 Gecko CDN 回退配置
     */
    fun createGeckoCdnConfig(): TaskConfig {
        // Loader order is GECKO then CDN; loadResource uses this config when none is given.
        val cur = TaskConfig()
        val loaderConfig = com.bytedance.ies.bullet.service.base.resourceloader.config.a(false)
        loaderConfig.a(mutableListOf(LoaderType.GECKO, LoaderType.CDN))
        cur.loaderConfig = loaderConfig
        return cur
    }
    
    /**
     * 加载资源（异步版本）
     * @param resUrl 资源 URL
     * @param config 任务配置
     * @param resolve 成功回调
     * @param reject 失败回调
     */
    fun loadResource(
        resUrl: String,
        config: TaskConfig? = createGeckoCdnConfig(),
        resolve: (t) -> Unit,
        reject: (Throwable) -> Unit
    ) {
        // The lookup always uses "ttlynx". If it yields null, reject is called before returning,
        // and resolve is never called.
        val loader = i.a("ttlynx")
        if (loader == null) {
            reject(Throwable("resource loader is null"))
            return
        }
        // The default argument only applies when config is omitted; an explicit null is replaced
        // here by a fresh GECKO-then-CDN config.
        loader.a(
            resUrl,
            config ?: createGeckoCdnConfig(),
            { resolve(it) },
            { reject(it) }
        )
    }
}
