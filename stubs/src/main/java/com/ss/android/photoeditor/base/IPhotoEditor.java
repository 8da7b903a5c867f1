// Stand-in for the photo editor engine's (com.ss.android.photoeditor) editor handle: what PhotoEditPresenter keeps and destroys.
package com.ss.android.photoeditor.base;

import android.graphics.Bitmap;

public interface IPhotoEditor {
    /** Ends the edit session: removes the editor's views and drops its bitmap. */
    void destroy();

    /** Receives the edited bitmap and whether anything was changed. */
    interface EditCallback {
        void onEditFinish(Bitmap finalBitmap, boolean hasEdit);
    }
}
