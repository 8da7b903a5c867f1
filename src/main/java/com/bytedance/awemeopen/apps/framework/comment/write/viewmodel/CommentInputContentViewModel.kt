/*
 * Keeps per-id comment drafts and publishes input changes as LiveData. onTextChanged and
 * onEmojiChanged write text or a sticker into an LRU history cache keyed by id, create a
 * CommentHistory on first use and drop it once both parts are empty. getDraft reads a draft back,
 * but clears transient state first if a different id is asked for. reset and removeDraft clear
 * state and then notify listeners.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import android.text.Editable
import androidx.collection.LruCache
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.bizmodels.comment.Comment2 as Comment
import com.bytedance.awemeopen.bizmodels.sticker.Sticker

class CommentInputContentViewModel : ViewModel() {
    companion object {
        @JvmStatic
        fun get(viewModelStoreOwner: ViewModelStoreOwner): CommentInputContentViewModel {
            return ViewModelProvider(
                viewModelStoreOwner,
                ViewModelProviderFactory.instance.factory
            ).get(
                CommentInputContentViewModel::class.java.simpleName,
                CommentInputContentViewModel::class.java
            )
        }
    }

    /**
     * Holds at most 20 drafts; adding a 21st key evicts the least recently used one.
     */
    private val historyCache = LruCache<String, CommentHistory>(20)

    val visible = MutableLiveData<Boolean>()
    val textEvents = MutableLiveData<Pair<String?, Editable?>?>()
    val emojiEvents = MutableLiveData<Pair<String?, Editable?>?>()
    val replyCandidates = MutableLiveData<MutableList<Comment>>()

    val counter = MutableLiveData<Int>()
    private val listeners = mutableListOf<CommentChangeListener>()

    private var pendingContent: CommentContent? = null
    private var currentId: String? = null

    fun onTextChanged(id: String?, text: Editable?) {
        if (id.isNullOrEmpty()) return
        currentId = id
        val key = keyOf(id)
        if (text?.isNotEmpty() == true) {
            // run returns Unit, which is non-null, so put runs only when no entry exists for the
            // key.
            historyCache.get(key)?.run {
                content = text
            } ?: historyCache.put(key, CommentHistory(content = text))
        } else {
            removeIfEmpty(key)
        }
        textEvents.value = id to text
    }

    fun getDraft(id: String?): Editable? {
        // Asking for an id other than the last edited one calls reset before the lookup.
        resetIfKeyChanged(id)
        return historyCache.get(keyOf(id))?.content
    }

    fun onEmojiChanged(id: String?, emoji: Sticker?) {
        if (id.isNullOrEmpty()) return
        currentId = id
        val key = keyOf(id)
        if (emoji != null) {
            historyCache.get(key)?.run {
                this.emoji = emoji
            } ?: historyCache.put(key, CommentHistory(emoji = emoji))
        } else {
            // The sticker is cleared first so removeIfEmpty sees the updated entry; for example, a
            // draft with no text and a sticker is removed after this.
            historyCache.get(key)?.run {
                this.emoji = null
            }
            removeIfEmpty(key)
        }
    }

    private fun removeIfEmpty(key: String) {
        historyCache.get(key)?.let {
            if (!it.content.isNullOrEmpty() || it.emoji != null) {
                return
            } else {
                historyCache.remove(key)
            }
        }
    }

    private fun resetIfKeyChanged(key: String?) {
        // Resets only if an id was recorded earlier and the new one differs; when currentId is
        // still null, state is left alone.
        if (currentId != null && currentId != key) {
            reset()
            currentId = key
        }
    }

    private fun keyOf(id: String?): String = id ?: ""

    fun clearEvents() {
        textEvents.value = null
        emojiEvents.value = null
    }

    private var replyComment: Comment? = null

    /**
     * Clears the draft and emoji maps, both event values, the pending content and the reply
     * target, then notifies listeners; the history cache is kept.
     */
    fun reset() {
        drafts.clear()
        emojis.clear()
        textEvents.value = null
        emojiEvents.value = null
        pendingContent = null
        replyComment = null
        notifyListeners()
    }

    /**
     * A null id does nothing; otherwise the per-id maps are cleared and textEvents is nulled, and
     * the cached history is removed only when removeHistory is true.
     */
    fun removeDraft(id: String?, removeHistory: Boolean) {
        id?.run {
            drafts.remove(id)
            emojis.remove(id)
            textEvents.value = null
            if (removeHistory) {
                historyCache.remove(keyOf(id))
            }
            notifyListeners()
        }
    }

    fun notifyListeners() {
        listeners.forEach {
            it.onChanged()
        }
    }

    private val drafts = mutableMapOf<String, Editable>()
    private val emojis = mutableMapOf<String, Sticker>()
    private val textByKey = mutableMapOf<String, String>()
}
