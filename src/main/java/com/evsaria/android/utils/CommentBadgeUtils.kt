/*
 * Helpers for comment badges. They encode an image file as Base64 JPEG text, pick one of two icon
 * drawables from a setting value, and inflate a label TextView. Each helper is independent and
 * holds no state.
 */
package com.evsaria.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.LayoutInflater
import android.widget.TextView

import com.bytedance.sdk.bridge.Logger
import com.evsaria.android.basebusiness.R
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService

import java.io.ByteArrayOutputStream

object CommentBadgeUtils {

    /**
     * Decodes at half width and height (inSampleSize 2, so 1200x800 becomes 600x400) in RGB_565,
     * then re-encodes as JPEG at quality 80 and returns single-line Base64. For an unreadable
     * file, decodeFile returns null and compress throws. That case, like any other failure,
     * returns an empty string.
     */
    fun encodeImageToBase64(imagePath: String): String {
        try {
            val options = BitmapFactory.Options().apply {
                inSampleSize = 2
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            val bitmap = BitmapFactory.decodeFile(imagePath, options)
            val byteStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream)
            bitmap.recycle()
            return Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP)
        } catch (throwable: Throwable) {
            Logger.e("ImageUtils", "transform Image fail!")
            return ""
        }
    }

    /**
     * Style 1 selects the v1 drawable; 0, null or any other value gives the default drawable.
     * Local-test channel builds write the value just read back under the same key and group.
     */
    fun getGodCommentIcon(context: Context): Drawable {
        val style: Int? = SettingService.getInstance().getValue(
            SettingKeyValues.KEY_COMMON_GOD_ICON_STYLE,
            0,
            SettingKeyValues.KEY_GOOD_COMMENT_SETTINGS
        )
        if (ChannelUtil.isLocalTest()) {
            SettingService.getInstance().setValue(SettingKeyValues.KEY_COMMON_GOD_ICON_STYLE, style, SettingKeyValues.KEY_GOOD_COMMENT_SETTINGS)
        }
        return when (style) {
            1 -> context.resources.getDrawable(R.drawable.ic_god_comment_v1, null)
            else -> context.resources.getDrawable(R.drawable.ic_god_comment, null)
        }
    }

    // No label when showIcon is set outside compact mode.
    fun createLabelView(context: Context, showIcon: Boolean, compact: Boolean = false): TextView? {
        if (showIcon && !compact) {
            return null
        }
        // Inflated without a parent, so the root's layout params are dropped. A root view that is
        // not a TextView yields null.
        return LayoutInflater.from(context).inflate(R.layout.ad_label_text, null).run {
            return@run when (this) {
                is TextView -> this
                else -> null
            }
        }
    }
}
