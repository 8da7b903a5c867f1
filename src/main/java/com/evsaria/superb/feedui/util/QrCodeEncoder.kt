/*
 * Encodes a string as a QR code bitmap with black modules on white. Returns null for null content
 * or for any encoding or allocation failure.
 */
package com.evsaria.superb.feedui.util

import android.graphics.Bitmap
import android.graphics.Color
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap

object QrCodeEncoder {
    private var changeQuickRedirect: ChangeQuickRedirect? = null

    fun encodeQrCode(content: String?, width: Int, height: Int): Bitmap? {
        // When the patch proxy reports the call as supported, its result is returned and encoding
        // is skipped.
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(content, width, height), this, changeQuickRedirect, false, 33819)
        if (patchProxy.isSupported) {
            return patchProxy.result as Bitmap?
        }
        var createBitmap: Bitmap? = null
        if (content != null) {
            val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // UTF-8 lets non-ASCII text encode, and a margin of 1 keeps a one-module quiet zone.
            hints[EncodeHintType.MARGIN] = 1
            try {
                val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
                // The bitmap size follows the matrix, which can be larger than requested when the
                // code needs more modules.
                val height2 = bitMatrix.height
                val width2 = bitMatrix.width
                // RGB_565 has no alpha channel, so the white background is opaque.
                createBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.RGB_565)
                for (x in 0 until width2) {
                    for (y in 0 until height2) {
                        createBitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                    }
                }
            } catch (th: Throwable) {
                // Every Throwable, including allocation errors, ends in a null result.
                th.printStackTrace()
                return null
            }
        }
        return createBitmap
    }
}
