package com.evsaria.android.i_photoeditorui

import android.app.Activity
import com.bytedance.news.common.service.manager.IService

/**
 * Opens the photo editor on one image; the result comes back through the caller's
 * onActivityResult under requestCode.
 */
interface IPhotoEditorService : IService {
    fun launch(activity: Activity, imagePath: String, requestCode: Int,
               callback: PhotoEditorListener?, listener: EditorState?)
}
