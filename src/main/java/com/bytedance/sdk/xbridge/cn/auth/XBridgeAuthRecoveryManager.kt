package com.bytedance.sdk.xbridge.cn.auth

import com.bytedance.sdk.xbridge.cn.XBridge
import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * XBridge 鉴权恢复管理器，根据配置决定是否跳过鉴权。
 *
 * 提供全局跳过鉴权开关和安全 URL 列表的判断接口。
 */
object XBridgeAuthRecoveryManager {

    private var configProvider: RecoveryConfigProvider? = null

    // 首次设置配置提供者的时间
    private var configSetTime: Long? = null

    fun setConfigProvider(provider: RecoveryConfigProvider) {
        XBridge.log("XBridgeAuthRecoveryManager.setConfigProvider: configProvider=" + provider.javaClass.name)
        this.configProvider = provider

        if (configSetTime == null) {
            configSetTime = System.currentTimeMillis()
        }
    }

    /**
     * 获取是否需要跳过所有鉴权
     */
    fun skipAllAuth(): Boolean {
        XBridge.log("XBridgeAuthRecoveryManager.skipAllAuth: " + (configProvider?.skipAllAuth() ?: false))
        return configProvider?.skipAllAuth() ?: false
    }

    /**
     * 检查指定 URL 是否需要跳过权限检查。
     *
     * @param url 待检查的 URL。
     * @return 返回 true 表示该 URL 应该跳过权限检查，否则返回 false。
     */
    fun skipAuth(url: String): Boolean {
        XBridge.log("XBridgeAuthRecoveryManager.skipAuth:url=" + url)
        // 判断是否全局需要跳过所有的鉴权
        if (skipAllAuth()) {
            return true
        }
        // 其次判断是否是需要跳过的特定url
        val safeUrls = configProvider?.safeUrls() ?: emptyList()
        XBridge.log("XBridgeAuthRecoveryManager.skipAuth: safeUrls.isEmpty=" + safeUrls.isEmpty())
        return if (safeUrls.isEmpty()) {
            false
        } else {
            (matchesAnyPattern(safeUrls, url).apply {
                XBridge.log("XBridgeAuthRecoveryManager.skipAuth: res=$this")
            })
        }
    }

    /**
     * 检查路径是否符合给定的正则表达式模式列表。
     *
     * @param patterns 正则表达式模式列表，用于匹配路径。
     * @param path 要检查的路径。
     * @return 如果路径符合任何一个模式，则返回 true；否则返回 false。
     */
    private fun matchesAnyPattern(patterns: List<String>, path: String): Boolean {
        // 解码路径，确保特殊字符被正确处理。
        val content = try {
            URLDecoder.decode(path, Charsets.UTF_8.name())
        } catch (e: IllegalArgumentException) {
            return false
        }
        // 检查路径是否符合任何一个给定的模式。
        return patterns.any {
            isPatternMatch(content, it)
        }
    }

    private fun isPatternMatch(content: String, pattern: String): Boolean {
        return try {
            val res = Pattern.compile(pattern).matcher(content).find()
            XBridge.log("XBridgeAuthRecoveryManager.isPatternMatch: content=$content, pattern=$pattern, res=$res")
            res
        } catch (t: Throwable) {
            false
        }
    }
}
