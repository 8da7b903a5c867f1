package com.ss.android.ad.lynx.api;

import com.ss.android.ad.lynx.api.model.LynxRootViewModel;
import com.ss.android.ad.lynx.api.model.ViewCreateStatusCode;

/** Result of making an ad template view. */
public interface ILynxViewCreateStatusListener {
    /** The view rendered: its root view and event channel. */
    void onSuccess(LynxRootViewModel lynxRootViewModel);

    /** The page's script runtime is ready to take events. */
    void onRuntimeReady();

    /** No view could be made. */
    void onFail(ViewCreateStatusCode viewCreateStatusCode, String errorMsg);

    /** The rendered page reported an error. */
    void onReceivedError(int errorCode, String info);
}
