/*
 * Mutable editor settings: two optional rectangles and two string resource IDs, with stringId
 * defaulting to photo_editor_done_now.
 */
package com.ss.android.photoeditor.base

import android.graphics.Rect
import com.evsaria.android.photoeditor.R

class PhotoEditorCommonParams {
    var visibleRect: Rect? = null
    var screenRect: Rect? = null
    var stringId: Int = R.string.photo_editor_done_now
    var titleId: Int = 0
}
