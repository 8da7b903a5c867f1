/*
 * Inserts selected emoji text into an EditText and sends delete key presses to it. onEmojiSelected
 * first lets the EmojiListener claim the emoji; if not claimed, the emoji goes in at the cursor or
 * over the selection, and the cursor moves to just after it. handleKeyCode uses one
 * InputConnection, created when the editor is built.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view.emoji

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import com.bytedance.awemeopen.emoji.model.EmojiSelectListener
import kotlin.math.max
import kotlin.math.min

@SuppressLint("StringFormatInvalid")
class EmojiEditor(
  private val editText: EditText,
  private val inputMode: Int,
  private val listener: EmojiListener
) : EmojiSelectListener {

  /**
   * Created once from a fresh EditorInfo, so every later delete press goes through this same
   * connection.
   */
  private val inputConnection: InputConnection = editText.onCreateInputConnection(EditorInfo())

  override fun onEmojiSelected(emojiText: String, type: Int) {
    if (listener.interceptEmoji(emojiText, type)) {
      return
    }
    // Only for type 2 is the listener told before the text is inserted; other types are inserted
    // without that notice.
    if (type == 2) {
      listener.onEmojiInserted(emojiText, type)
    }
    // Selection indices can be -1 when there is no cursor, so they are clamped to 0.
    val start = max(0, editText.selectionStart)
    val end = max(0, editText.selectionEnd)
    if (start == end) {
      editText.text.insert(start, emojiText)
    } else {
      try {
        editText.text.replace(start, end, emojiText)
      } catch (e: IndexOutOfBoundsException) {
        // a stale selection is ignored
      }
    }
    // For example, a selection from 3 to 7 replaced by a 4-character emoji puts the cursor at 7;
    // the min below keeps it within the text.
    val newCursorPosition = start + emojiText.length
    editText.setSelection(min(newCursorPosition, editText.length()))
  }

  fun handleKeyCode(keyCode: Int) {
    when (keyCode) {
      // Only delete is handled. It sends a single ACTION_DOWN event, and any other key code is
      // ignored.
      KeyEvent.KEYCODE_DEL -> {
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        inputConnection.sendKeyEvent(event)
      }
    }
  }
}
