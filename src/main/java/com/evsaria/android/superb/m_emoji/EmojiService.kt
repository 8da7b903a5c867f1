/*
 * Finds bracketed emoji codes in text and keeps the user's collected emoticon pictures as a JSON
 * array of uri strings in private shared preferences. savedEmoticons reads that array.
 * collectEmoticon reads it, stops on a duplicate, appends the new uri and writes the whole array
 * back, reporting the outcome through a result code and a string resource. Both need the
 * application context from ContextSupplier; without it nothing is read or saved. showSuccessDialog
 * needs only a top activity that is not finishing.
 */
package com.evsaria.android.superb.m_emoji

import android.app.AlertDialog
import android.content.Context
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.superb.i_emoji.IEmojiService
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONArray

/**
 * Emoji codes in texts ("[name]") and the user's saved emoticon pictures, kept on the device
 * (uri of each picture, newest last).
 */
object EmojiService : IEmojiService {
    const val RESULT_SAVED = 1
    const val RESULT_ALREADY_SAVED = 2
    const val RESULT_FAILED = 0
    private const val PREFS = "emoticon_collection"
    private const val KEY_URIS = "uris"

    /**
     * One bracketed run of ASCII letters, digits or CJK ideographs: "[smile]" matches, while "[]"
     * and "[a b]" do not.
     */
    private val emojiCode = Regex("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+]")

    override fun hasMeme(text: String?): Boolean = text != null && emojiCode.containsMatchIn(text)

    /** The uris of the saved pictures, oldest first. */
    fun savedEmoticons(): List<String> {
        val context = ContextSupplier.getApplicationContext() ?: return emptyList()
        // A missing key reads as an empty array, so a first call returns an empty list.
        val array = JSONArray(prefs(context).getString(KEY_URIS, "[]"))
        return (0 until array.length()).map { array.optString(it) }
    }

    override fun collectEmoticon(imageModel: ImageModel, itemId: Long, commentId: Long, replyId: Long,
                                 callback: IEmojiService.SingleCallBack?) {
        val context = ContextSupplier.getApplicationContext()
        // The model's own uri wins; a null or empty one falls back to a url taken from the model.
        val uri = imageModel.uri?.takeIf { it.isNotEmpty() } ?: ImageModel.getUrlFromImageModel(imageModel, true)
        if (context == null || uri.isNullOrEmpty()) {
            callback?.onFinish(RESULT_FAILED, R.string.emoticon_save_failed)
            return
        }
        val saved = savedEmoticons()
        // Duplicates are found by exact string match on the uri.
        if (saved.contains(uri)) {
            callback?.onFinish(RESULT_ALREADY_SAVED, R.string.emoticon_already_saved)
            return
        }
        val array = JSONArray(saved)
        array.put(uri)
        // The whole array replaces the stored string, with the new uri last; apply writes it in
        // the background.
        prefs(context).edit().putString(KEY_URIS, array.toString()).apply()
        callback?.onFinish(RESULT_SAVED, R.string.emoticon_saved)
    }

    override fun showSuccessDialog() {
        val activity = ContextSupplier.getTopActivity() ?: return
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
                .setMessage(R.string.emoticon_saved_first_time)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
