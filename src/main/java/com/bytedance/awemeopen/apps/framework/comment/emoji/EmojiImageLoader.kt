package com.bytedance.awemeopen.apps.framework.comment.emoji

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bytedance.awemeopen.emoji.model.EmojiItem
import com.bytedance.awemeopen.infra.base.image.AoImageView
import java.io.File

/**
 * The downloaded small-emoji set: once [update] has put a set in place (names to image files,
 * whose md5 EmojiCache keeps), emojis are drawn from its bitmaps; until then callers fall back to
 * the built-in emoji resources. Items carrying a sticker image are loaded from its url.
 */
class EmojiImageLoader private constructor() {

    private val files = LinkedHashMap<String, File>()
    private val bitmaps = HashMap<String, Bitmap?>()

    /** The downloaded emojis in panel order, or null while none are downloaded. */
    var emojis: List<EmojiItem>? = null
        private set

    @Synchronized
    fun update(items: List<EmojiItem>, imageFiles: Map<String, File>, md5: String) {
        files.clear()
        bitmaps.clear()
        files.putAll(imageFiles)
        emojis = items.filter { files.containsKey(it.name) }
        EmojiCache.getInstance().saveSmallEmojiMd5(md5)
    }

    fun useBitmapEmoji(): Boolean = files.isNotEmpty()

    @Synchronized
    fun getBitmap(name: String?): Bitmap? {
        val file = files[name ?: return null] ?: return null
        return bitmaps.getOrPut(name) { BitmapFactory.decodeFile(file.absolutePath) }
    }

    fun load(imageView: ImageView, item: EmojiItem) {
        val bitmap = getBitmap(item.name)
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
            return
        }
        val urls = item.image?.animateUrl?.urlList
        if (imageView is AoImageView && !urls.isNullOrEmpty()) {
            imageView.loadImage(urls)
        }
    }

    companion object {
        private val INSTANCE by lazy { EmojiImageLoader() }

        @JvmStatic
        fun getInstance(): EmojiImageLoader = INSTANCE
    }
}
