package com.bytedance.sdk.xbridge.cn.auth

import android.util.Base64
import android.util.Log
import com.bytedance.sdk.xbridge.cn.auth.bean.DigestAlgorithm
import com.bytedance.sdk.xbridge.cn.auth.bean.EncryptAlgorithm
import com.bytedance.sdk.xbridge.cn.auth.bean.SignatureAlgorithm
import com.bytedance.sdk.xbridge.cn.auth.bean.TASMVerifyType
import com.bytedance.sdk.xbridge.cn.auth.bean.TasmFile
import com.bytedance.sdk.xbridge.cn.auth.bean.TasmSignature
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

object TasmFileParser {
    fun parseTasmFile(byteArray: ByteArray): TasmFile? {
        return try {
            val verifyType = getVerifyType(byteArray)
            if (verifyType == null) {
                return null
            }

            if (verifyType == TASMVerifyType.URL) {
                return TasmFile(
                    verifyType,
                    getTrailerLength(byteArray),
                    getTemplateId(byteArray),
                )
            }

            val signatureCount = getSignatureCount(byteArray)
            var currLen = 0
            val signatures = mutableListOf<TasmSignature>()
            for (i in 0 until signatureCount) {
                val signature = readSignature(byteArray, currLen)
                signatures.add(TasmSignature(readSignatureAlgorithm(byteArray, currLen), signature))
                currLen += signature.size + 5
            }
            val tasmFile = TasmFile(
                verifyType,
                getTrailerLength(byteArray),
                getTemplateId(byteArray),
                getSignatureCount(byteArray),
                signatures,
            )
            return tasmFile
        } catch (e: Exception) {
            Log.e("XBridge-auth", "tasm file parse error:" + e.message)
            null
        }
    }

    fun verifySignatures(tasm: TasmFile, file: ByteArray, publicKey: String): Boolean {
        return tasm.signatures
            ?.any { signature: TasmSignature ->
                if (DigestAlgorithm.SHA256 == signature.algorithm.digestAlgorithm && EncryptAlgorithm.RSA == signature.algorithm.encryptAlgorithm) {
                    val signer: Signature = Signature.getInstance("SHA256withRSA")
                    val keyFactory = KeyFactory.getInstance("RSA")
                    val pubKey = keyFactory.generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
                    signer.initVerify(pubKey)
                    signer.update(file, 4, file.size - tasm.trailerLength - 4)
                    return@any signer.verify(signature.signatureBytes)
                }
                false
            } == true
    }

    /* 获取verifyType */
    fun getVerifyType(bytes: ByteArray): TASMVerifyType? {
        return TASMVerifyType.getType(readLittleEndian(bytes, -4).toInt())
    }

    /* 获取trailerLength */
    fun getTrailerLength(bytes: ByteArray): Int {
        return readLittleEndian(bytes, -8, 4).toInt()
    }

    /* 获取Tasm Id */
    fun getTemplateId(bytes: ByteArray): String {
        return readLittleEndian(bytes, -16, 8).toString()
    }

    /* 获取签名块数量 */
    fun getSignatureCount(bytes: ByteArray): Int {
        return readLittleEndian(bytes, -17, 1).toInt()
    }

    /* 读取指定签名块算法 */
    fun readSignatureAlgorithm(bytes: ByteArray, currLen: Int): SignatureAlgorithm {
        return SignatureAlgorithm.fromByte(readLittleEndian(bytes, -18 - currLen, 1).toByte())
    }

    /* 读取指定签名块signatureLength */
    fun readSignatureLength(bytes: ByteArray, currLen: Int): Int {
        return readLittleEndian(bytes, -22 - currLen, 4).toInt()
    }

    /* 读取指定签名块signature */
    fun readSignature(bytes: ByteArray, currLen: Int = 0): ByteArray {
        val size = readSignatureLength(bytes, currLen)
        return readBytes(bytes, -22 - size - currLen, size)
    }

    /* 读取指定偏移和长度的bytes */
    fun readBytes(bytes: ByteArray, offset: Int, size: Int): ByteArray {
        var offsetTmp = offset
        if (offsetTmp < 0) {
            offsetTmp += bytes.size
        }
        return bytes.copyOfRange(offsetTmp, offsetTmp + size)
    }

    /**
     * 读取小端序字节数组，即低位字节存储在左边
     * @param bytes 字节数组
     * @param offset 偏移量（读取起始位置）
     * @param size 读取长度
     */
    fun readLittleEndian(bytes: ByteArray, offset: Int = 0, size: Int = -1): Long {
        var offsetTmp = offset
        if (offsetTmp < 0) {
            offsetTmp += bytes.size
        }
        var to = offsetTmp + size
        if (to > bytes.size || size < 0) {
            to = bytes.size
        }
        val len = to - offsetTmp
        var ret: Long = 0
        for (j in 0 until len) {
            ret = ret or ((bytes[offsetTmp + j].toLong() and 0xFF) shl 8 * j)
        }
        return ret
    }
}
