/*
 * Decides whether debug mode is on and caches the answer in debugState. The host service is asked
 * first, and if it reports debug mode the state is set on at once. Otherwise a one-time background
 * task looks for a debug.flag file in the external cache directory, checks its key by signature
 * verification, and records on or off. Until that task finishes, isDebug returns false and asks
 * the host again on each read.
 */
package com.bytedance.awemeopen.infra.base.debug

import android.content.Context
import android.util.Base64
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.FileUtils2
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.log.AoLogService
import com.bytedance.bdp.bdpbase.annotation.AnyProcess
import com.bytedance.bdp.bdpbase.manager.BdpManager
import java.io.File
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

object DebugMode {

    @Volatile
    private var initialized = false

    private val aoHostService: AoHostService by lazy {
        ServiceUtils.getService5(AoHostService::class.java)
    }

    @Volatile
    private var debugState = -1 // -1未初始化，0 debug模式关，1 debug模式开

    @JvmStatic
    val isDebug: Boolean
        get() {
            // While the state is unresolved, each read asks the host again, because startInit only
            // queues the flag-file check.
            if (debugState == -1) {
                val realValue = applyDebugMode()
                // If the host reports debug mode, that answer is cached and the flag file is never
                // checked.
                if (realValue) {
                    debugState = 1
                    return true
                }
                // This returns at once, so the line below still sees -1 and returns false until
                // the posted task writes 0 or 1.
                startInit() //默认关
            }
            return debugState == 1
        }

    @AnyProcess
    fun startInit() {
        // The unlocked check skips the lock after the first call, and the locked re-check stops
        // concurrent callers from posting the task twice.
        if (initialized) return
        synchronized(DebugMode::class.java) {
            if (initialized) return
            initialized = true
            // The file read and key check run on an AoPool thread, not on the caller's thread.
            AoPool.postTask {
                val should = ApplicationHolder.application.hasDebugFlagFile()
                if (should) {
                    debugState = 1
                } else {
                    debugState = 0
                }
                AoLog.info(TAG, "Debug:$should")
            }
        }
    }

    @JvmStatic
    fun isDebugOrEnabled(): Boolean {
        // Also true in a local test environment, even when debug mode is off.
        return isDebug || AoEnvironment.isLocalTestEnv
    }

    @AnyProcess
    @JvmStatic
    private fun applyDebugMode(): Boolean {
        val isDebug = aoHostService.isDebugMode()
        // Each query also passes the host's answer to BdpManager.
        BdpManager.getInst().setDebugMode(isDebug)
        return isDebug
    }

    private fun Context.hasDebugFlagFile(): Boolean {
        // Any exception is logged and treated as if there were no flag file.
        try {
            val dir = externalCacheDir.toString() + "/"
            val file = File(dir + "debug.flag")
            if (file.exists()) {
                aoLogService.logInfo("AoDebug", "debug.flag exists")
                return verifyDebugKey(file.absolutePath)
            }
        } catch (e: Throwable) {
            aoLogService.logError("AoDebug", "shouldDebug$e")
        }
        return false
    }

    // The flag file holds a private key; it enables debug only if its signature verifies against the embedded public key
    fun verifyDebugKey(filePath: String): Boolean {
        try {
            val signEncryptedBytes = FileUtils2.readFileBytes(filePath)

            // The file's raw bytes must be a PKCS#8 RSA private key, and any other content throws
            // and ends in false.
            val keyFactory1 = KeyFactory.getInstance("RSA")
            val privateKey: PrivateKey =
                keyFactory1.generatePrivate(PKCS8EncodedKeySpec(signEncryptedBytes))

            val signature1 = Signature.getInstance("MD5withRSA")
            signature1.initSign(privateKey)

            // The same fixed message is signed here and verified below, so only the key decides
            // the result.
            val data = "hello bdp debug".toByteArray(Charsets.UTF_8)
            signature1.update(data)
            val signSignature = signature1.sign()

            val base64EncodePubKey =
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKUjAAuFnt+qL1wJkAffJRTrBSAnCf/n4aoLPgpq4BjyWaWzxeXVUwhKadPFjNePa6P5v7jmvZVejvLTq77HlqkCAwEAAQ=="
            val keyBytes = Base64.decode(base64EncodePubKey, Base64.DEFAULT)
            val spec = X509EncodedKeySpec(keyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey: PublicKey = keyFactory.generatePublic(spec)
            val signature2 = Signature.getInstance("MD5withRSA")
            signature2.initVerify(publicKey)

            val data2 = "hello bdp debug".toByteArray(Charsets.UTF_8)
            signature2.update(data2)

            // This is true only when the file's private key pairs with the embedded public key.
            return signature2.verify(signSignature)
        } catch (e: Throwable) {
            aoLogService.logError(TAG, e.toString())
        }
        return false
    }

    private const val TAG = "AoDebug"
    private val aoLogService: AoLogService by lazy {
        ServiceUtils.getService5(
            AoLogService::class.java
        )
    }
}
