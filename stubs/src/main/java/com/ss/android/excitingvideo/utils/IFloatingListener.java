// Stand-in for the exciting-video SDK's debug floating tool hook (com.ss.android.excitingvideo.utils.IFloatingListener).
package com.ss.android.excitingvideo.utils;

import android.widget.FrameLayout;

/** A debug host may open its Lynx debug tool over the page's root view. */
public interface IFloatingListener {
    void openLynxDebugTool(FrameLayout rootView);
}
