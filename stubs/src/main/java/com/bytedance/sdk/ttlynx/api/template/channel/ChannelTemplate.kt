// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.template.channel.ChannelTemplate): one Gecko channel's
// templates as its config file lists them: {"version": n, "templates": {key: path}, "files": {url: path}}.
// Paths in the config are relative to the config file's folder.
package com.bytedance.sdk.ttlynx.api.template.channel

import org.json.JSONObject
import java.io.File

abstract class ChannelTemplate {
    private val paths = LinkedHashMap<String, String>()
    private val assetPaths = LinkedHashMap<String, String>()
    private val files = LinkedHashMap<String, String>()
    private var configVersion = 0L
    private var parseCost = 0L

    /** Directory the config file was read from; relative paths are resolved against it. */
    var baseDir: String = ""

    /** Template key to file path. */
    open fun templatePaths(): Map<String, String> = paths

    /** Template key to path inside the channel, for stream reads. */
    open fun assetTemplatePaths(): Map<String, String> = assetPaths

    /** Resource URL to local file path. */
    open val filePaths: Map<String, String>?
        get() = files

    open fun version(): Long = configVersion

    open fun configFileName(): String = "config.json"

    open fun isConfigValid(config: JSONObject?, channel: String): Boolean =
        config != null && config.optJSONObject("templates") != null

    open fun parseConfig(config: JSONObject?, channel: String) {
        val start = System.currentTimeMillis()
        if (config == null) return
        configVersion = config.optLong("version", 0L)
        paths.clear(); assetPaths.clear(); files.clear()
        config.optJSONObject("templates")?.let { t ->
            for (key in t.keys()) {
                val rel = t.optString(key)
                assetPaths[key] = "$channel/$rel"
                paths[key] = if (baseDir.isEmpty()) rel else File(baseDir, rel).path
            }
        }
        config.optJSONObject("files")?.let { f ->
            for (key in f.keys()) {
                val rel = f.optString(key)
                files[key] = if (baseDir.isEmpty()) rel else File(baseDir, rel).path
            }
        }
        parseCost = System.currentTimeMillis() - start
    }

    /** Milliseconds the last parseConfig took. */
    fun getCost(): Long = parseCost
}
