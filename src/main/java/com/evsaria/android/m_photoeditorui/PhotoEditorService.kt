/*
 * Singleton implementation of IPhotoEditorService. launch forwards its arguments unchanged to
 * PhotoEditorActivity.start, which opens the editor for a result under the given request code and
 * stashes the callback and state for the new activity to pick up. Like the other classes here,
 * launch first consults PatchProxy.proxy.
 */
package com.evsaria.android.m_photoeditorui

import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_photoeditorui.EditorState
import com.evsaria.android.i_photoeditorui.IPhotoEditorService
import com.evsaria.android.i_photoeditorui.PhotoEditorListener

object PhotoEditorService : IPhotoEditorService {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Returns the same singleton object, for callers that expect a static accessor.
     */
    @JvmStatic
    fun getInst() = PhotoEditorService

    override fun launch(activity: Activity, imagePath: String, requestCode: Int,
                        callback: PhotoEditorListener?, listener: EditorState?) {
        if(PatchProxy.proxy(
                        arrayOf(
                                activity,
                                imagePath,
                                Integer.valueOf(requestCode),
                                callback,
                                listener
                        ),
                        this,
                        changeQuickRedirect,
                        false,
                        16901
                ).isSupported) {
            return
        }

        // requestCode comes back to the calling activity's onActivityResult when the editor
        // finishes.
        PhotoEditorActivity.start(activity, imagePath, requestCode, callback, listener)
    }
}
