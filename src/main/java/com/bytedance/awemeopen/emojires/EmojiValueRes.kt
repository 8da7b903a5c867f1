/*
 * Maps eight fixed emoji names to drawable resource ids. It builds EmojiItem lists from that map
 * and resolves a single name to a Drawable. getRecEmojiList follows its own hard-coded name order,
 * getEmojiList follows the map's order, and getEmoji looks up one name.
 */
package com.bytedance.awemeopen.emojires

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import com.bytedance.awemeopen.ao_infra.ao_base_ext.ao_emoji_res.R
import com.bytedance.awemeopen.emoji.model.EmojiItem

@Keep
object EmojiValueRes {
    private val defaultNameToResId = mapOf(
            "[心]" to R.drawable.aos_im_e107,
            "[玫瑰]" to R.drawable.aos_im_e58,
            "[捂脸]" to R.drawable.aos_im_e19,
            "[比心]" to R.drawable.aos_im_e96,
            "[祈祷]" to R.drawable.aos_im_e54,
            "[看]" to R.drawable.aos_im_e74,
            "[泣不成声]" to R.drawable.aos_im_e27,
            "[赞]" to R.drawable.aos_im_e52
    )

    @JvmStatic
    @Keep
    fun getRecEmojiList(): List<EmojiItem> {
        val emojiList = ArrayList<EmojiItem>()
        // Every name here must also be a key in defaultNameToResId, because the !! below throws
        // for a missing key.
        val emojiArray = arrayListOf("[心]", "[玫瑰]", "[捂脸]", "[比心]", "[祈祷]", "[看]", "[泣不成声]", "[赞]")
        for (name in emojiArray) {
        emojiList.add(
                EmojiItem().also {
                    it.name = name
                    it.iconRes = defaultNameToResId[name] !!
                }
        )
        }
        return emojiList
    }

    @JvmStatic
    @Keep
    fun getEmojiList(): List<EmojiItem> {
        val emojiList = ArrayList<EmojiItem>()
        // mapOf keeps insertion order, so this list follows the map's declaration order.
        defaultNameToResId.forEach { (name, value) ->
            emojiList.add(
                    EmojiItem().also {
                        it.name = name
                        it.iconRes = value
                    }
            )
        }
        return emojiList
    }

    @JvmStatic
    @Keep
    fun getEmoji(string: String, resources: Resources): Drawable? {
        // A name not in the map, such as "[笑]", returns null instead of throwing.
        return if (!defaultNameToResId.containsKey(string) || defaultNameToResId[string] == null) {
            null
        } else {
            // The Drawable is loaded from the caller's Resources, so the result follows that
            // Resources' configuration.
            resources.getDrawable(defaultNameToResId[string] !!)
        }
    }
}
