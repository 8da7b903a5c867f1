// Stand-in for the photo editor engine's (com.ss.android.photoeditor.base) plugin contract: an editing tool (text,
// graffiti, mosaic...) that the editor shows over the photo, starts, stops and hands the photo's location between,
// and the editor context each plugin is given (toolbars, their show/hide animation, switching tools).
package com.ss.android.photoeditor.base;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

public interface IPhotoEditorPlugin {
    void undo();

    void create();

    void destroy();

    void restart(boolean underPluginContent);

    /** The tool's tab was tapped again while it is open. */
    void onReClick();

    void stop();

    /** Where the photo was shown by the tool before; reverseLast keeps it as is instead of easing into the fit. */
    void setPreLocation(RectF rectF, boolean reverseLast);

    RectF getLocation();

    boolean isTransferLocationToOther();

    void setPluginContext(IPluginContext context);

    void setImageBitmap(Bitmap bitmap);

    View getEditView();

    /** Shows and hides a toolbar with an animation. */
    interface IViewAnimHelper {
        boolean isViewVisible();

        void animShowView();

        void animHideView();
    }

    interface IPluginContext {
        View getTopToolbar();

        View getBottomToolbar();

        IViewAnimHelper getTopToolbarAnimHelper();

        IViewAnimHelper getBottomToolbarAnimHelper();

        /** Height of the bottom toolbar, in px. */
        int getBottomHeight();

        /** Opens another tool; keepCurrent leaves the current one's content under it. */
        void change2Plugin(Class<? extends IPhotoEditorPlugin> plugin, boolean keepCurrent);
    }
}
