// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.util.ResourceDataUtils): reads template data from
// files, app assets, the Gecko stream API and Bullet loader results; an unreadable source gives empty bytes.
package com.bytedance.sdk.ttlynx.core.util

import android.content.Context
import com.bytedance.ies.bullet.service.base.t
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import java.io.BufferedReader
import java.io.File
import java.io.InputStream

object ResourceDataUtils {
    @JvmStatic
    fun readText(reader: BufferedReader): String? = reader.use { it.readText() }

    @JvmStatic
    fun getLynxResourcePath(channel: String, name: String?): String = "$channel/${name ?: ""}"

    /** <gecko root>/<channel>/<fileName>; relative to the app's files dir when the host gives no Gecko root. */
    @JvmStatic
    fun getConfigFilePath(context: Context?, channel: String, fileName: String): String {
        val root = TtLynxServices.geckoDepend()?.geckoRootDir()?.let { File(it) }
            ?: context?.let { File(it.filesDir, "ttlynx") }
            ?: File("ttlynx")
        return File(File(root, channel), fileName).path
    }

    @JvmStatic
    fun fileExists(path: String): Boolean = path.isNotEmpty() && File(path).isFile

    @JvmStatic
    fun readFileBytes(path: String): ByteArray = readFile(path)

    @JvmStatic
    fun readFile(path: String): ByteArray = try {
        if (fileExists(path)) File(path).readBytes() else ByteArray(0)
    } catch (e: Exception) {
        ByteArray(0)
    }

    /** A file bundled in the app's assets. */
    @JvmStatic
    fun readBuiltinBytes(path: String): ByteArray {
        val context = TtLynxServices.getContext() ?: return ByteArray(0)
        return try {
            context.assets.open(path.removePrefix("/")).use { it.readBytes() }
        } catch (e: Exception) {
            ByteArray(0)
        }
    }

    /** A file read through the host's Gecko stream API. */
    @JvmStatic
    fun readLynxResourceBytes(path: String): ByteArray = try {
        TtLynxServices.geckoDepend()?.openStream(path)?.use { it.readBytes() } ?: ByteArray(0)
    } catch (e: Exception) {
        ByteArray(0)
    }

    @JvmStatic
    fun readBulletResourceBytes(resource: t): ByteArray = try {
        resource.provideInputStream()?.use { it.readBytes() } ?: readFile(resource.getFilePath() ?: "")
    } catch (e: Exception) {
        ByteArray(0)
    }

    @JvmStatic
    fun streamToBytes(input: InputStream): ByteArray = try {
        input.use { it.readBytes() }
    } catch (e: Exception) {
        ByteArray(0)
    }
}
