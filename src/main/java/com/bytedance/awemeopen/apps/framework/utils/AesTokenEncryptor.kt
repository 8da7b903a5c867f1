/*
 * Builds an auth token by AES-CBC encrypting the string originAppId#hostAppName with a 16-byte key
 * read from settings and a fresh random IV. It then Base64-encodes the IV followed by the
 * ciphertext as one unwrapped string.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.util.Base64
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesTokenEncryptor {
  fun buildAuthToken():String{
    val info = "${AoEnvironment.originAppId}#${AoEnvironment.hostAppName}"
    val key =  SettingsManager.getSettings3().optString("maas_key","") ?: ""
    // The key must encode to exactly 16 bytes (AES-128); a missing key or one of any other length
    // yields an empty token instead of an exception.
    if (key.toByteArray().size != 16) {
      return ""
    }
    // A new IV per call means the same app info produces a different token each time.
    val iv = generateIv()
    return encryptAes(info, key, iv)
  }

  private fun encryptAes(plainText: String, key: String, iv: ByteArray): String {
    val keyBytes = key.toByteArray()
    val secretKeySpec = SecretKeySpec(keyBytes, "AES")
    val ivParameterSpec = IvParameterSpec(iv)

    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding") // 使用CBC模式，BC中的名称是PKCS7Padding
    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)

    val plainTextBytes = plainText.toByteArray()
    // PKCS7 pads to the next full 16-byte block, so a 20-byte plaintext gives 32 bytes of
    // ciphertext and, with the IV prepended, 48 bytes or 64 Base64 characters.
    val encryptedBytes = cipher.doFinal(plainTextBytes)

    // 将IV和密文合并并转换为Base64字符串
    return Base64.encodeToString(iv + encryptedBytes, Base64.NO_WRAP)
  }

  private fun generateIv(): ByteArray {
    val random = SecureRandom()
    val iv = ByteArray(16) // AES 的 IV 长度为 16 字节
    random.nextBytes(iv)
    return iv
  }
}
