// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.auth.bean): what the trailer of a signed Lynx template
// (.tasm) holds: how it is verified, the trailer's length, the template id and its signature blocks.
package com.bytedance.sdk.xbridge.cn.auth.bean

enum class TASMVerifyType(val code: Int) {
    URL(1), SIGNATURE(2);

    companion object {
        @JvmStatic
        fun getType(code: Int): TASMVerifyType? = values().firstOrNull { it.code == code }
    }
}

enum class DigestAlgorithm { SHA256, UNKNOWN }

enum class EncryptAlgorithm { RSA, UNKNOWN }

/** One byte: the high half names the digest, the low half the encryption. */
class SignatureAlgorithm(val digestAlgorithm: DigestAlgorithm, val encryptAlgorithm: EncryptAlgorithm) {
    companion object {
        @JvmStatic
        fun fromByte(b: Byte): SignatureAlgorithm {
            val v = b.toInt() and 0xFF
            val digest = if (v shr 4 == 1) DigestAlgorithm.SHA256 else DigestAlgorithm.UNKNOWN
            val encrypt = if (v and 0x0F == 1) EncryptAlgorithm.RSA else EncryptAlgorithm.UNKNOWN
            return SignatureAlgorithm(digest, encrypt)
        }
    }
}

class TasmSignature(val algorithm: SignatureAlgorithm, val signatureBytes: ByteArray)

class TasmFile @JvmOverloads constructor(
    val verifyType: TASMVerifyType,
    val trailerLength: Int,
    val templateId: String,
    val signatureCount: Int = 0,
    val signatures: List<TasmSignature>? = null
)
