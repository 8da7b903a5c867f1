/*
 * Opens the photo editor for filePath in the given activity. It uses the EditorState built by
 * AdPlaybackListener.openEditor and a listener that overrides nothing.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed

import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_photoeditorui.EditorState
import com.evsaria.android.i_photoeditorui.PhotoEditorListener
import com.evsaria.superb.video.editor.VideoEditorHelper
import kotlin.jvm.internal.Ref

/**
 *
 * @Description 显示编辑器
 */
class ShowEditorRunnable(
    private val activity: Activity,
    private val ref: Ref.ObjectRef<EditorState>,
    private val listener: AdPlaybackListener,
    private val animate: Boolean,
    private val filePath: String,
    private val duration: Long
) : Runnable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15440).isSupported) {
            return
        }
        // ref.element is read only when the task runs, so whatever state the ref holds at that
        // moment is what the editor receives.
        VideoEditorHelper.openPhotoEditor(activity, filePath, object : PhotoEditorListener {}, ref.element)
    }
}
