package com.evsaria.superb.video.editor

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.evsaria.android.i_photoeditorui.EditorState
import com.evsaria.android.i_photoeditorui.PhotoEditorListener
import com.evsaria.android.utils.log.Logger

/**
 * Opens the photo editor on a frame captured from a video (the image at filePath). The editor is
 * the photo-editor module's activity; when the app has no such activity nothing opens.
 */
object VideoEditorHelper {
    private const val EDITOR_ACTIVITY = "com.evsaria.android.m_photoeditorui.PhotoEditorActivity"
    private const val KEY_IMAGE_URL = "key_image_url"

    /** True when the editor was started. */
    @JvmStatic
    fun openPhotoEditor(activity: Activity, filePath: String, listener: PhotoEditorListener?, state: EditorState?): Boolean {
        val intent = Intent().setComponent(ComponentName(activity.packageName, EDITOR_ACTIVITY))
            .putExtra(KEY_IMAGE_URL, filePath)
        if (intent.resolveActivity(activity.packageManager) == null) {
            Logger.w("VideoEditorHelper", "no photo editor activity for $filePath")
            return false
        }
        activity.startActivity(intent)
        return true
    }
}
