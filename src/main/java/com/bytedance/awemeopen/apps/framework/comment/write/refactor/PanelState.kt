/*
 * Holds one comment panel's per-session data on top of CommentContext. That data is listeners,
 * input text, content model, mob parameters, limits and flags. BaseKeyboardPanel creates one
 * instance per panel, fills it through its setters and bindPanelData, and reads showing and
 * isReady to decide keyboard behaviour.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.content.Context
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputCallback
import com.bytedance.awemeopen.apps.framework.comment.write.CommentMobListener
import com.bytedance.awemeopen.apps.framework.comment.write.CommentPanelCallback
import com.bytedance.awemeopen.apps.framework.comment.write.arch.CommentContext
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.facade.InputManagerView
import com.bytedance.awemeopen.apps.framework.comment.write.utils.CommentLimits
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentContent
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner

class PanelState(context: Context, pageOwner: AosPageOwner) :
    CommentContext(context, pageOwner) {
    /**
     * Stays "unknown" until setText on the panel supplies a scene id.
     */
    private var sceneName: String = "unknown"
    var inputListener: CommentMobListener? = null
    var panelListener: CommentPanelCallback? = null
        get() {
            return field
        }
        set(panelCallback)
        {
            field = panelCallback
        }
    var sendListener: CommentInputCallback? = null
        get() {
            return field
        }
        set(cmt3InputCallback)
        {
            field = cmt3InputCallback
        }
    var inputText: String? = null
        get() {
            return field
        }
        
    private var submitted: Boolean = false
        
    /**
     * Cleared by the panel's hide. The keyboard retry compares this flag with the requested
     * visibility.
     */
    var showing = false
        get() {
            return field
        }
        set(z)
        {
            field = z
        }
    
    var contentModel: CommentContent? = null
        get() {
            return field
        }
        
    /**
     * Set from the write params by bindPanelData, or -1 when no params exist.
     */
    var maxLength = 0
        private set
        
    var mobParameters: CommentMobParameters? = null
        get() {
            return field
        }
    var sourceType: Int = 0
        get() {
            return field
        }
    /**
     * Mirrors the write params' replyMode. In that mode refreshView does not auto-open the
     * keyboard.
     */
    private var ready = false
    val isReady: Boolean
        get() = ready
    fun setSubmitted(z: Boolean) {
        submitted = z
    }

    fun setReady(z: Boolean) {
        ready = z
    }

    fun setSceneName(name: String) {
        sceneName = name
    }

    fun setMaxLength(length: Int) {
        maxLength = length
    }

    
    var hint: String = ""
        get() {
            return field
        }

    
    /**
     * Empty string when commentRoot or its group id is null.
     */
    val scene: String
        get() = commentRoot?.groupId ?: ""

    
    /**
     * Read once from CommentLimits when the state is constructed.
     */
    val defaultMode: Int = CommentLimits.defaultInputMode()
    var inputManager: InputManagerView? = null
        get() {
            return field
        }
        set(c1)
        {
            field = c1
        }
}
