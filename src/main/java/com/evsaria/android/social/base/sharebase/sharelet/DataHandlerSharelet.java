/*
 * Sharelet kind that takes extended share content, a callback type and a Handler, and returns a
 * boolean.
 */
package com.evsaria.android.social.base.sharebase.sharelet;

import android.os.Handler;

import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo;

public interface DataHandlerSharelet extends Sharelet {

    boolean shareData(int callbackType, ExtendedEditableShareInfo shareInfo, Handler callbackHandler);
}
