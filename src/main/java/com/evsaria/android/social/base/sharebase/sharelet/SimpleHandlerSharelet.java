/*
 * Sharelet kind that shares from only a callback type and Handler.
 */
package com.evsaria.android.social.base.sharebase.sharelet;

import android.os.Handler;

public interface SimpleHandlerSharelet extends Sharelet {

    boolean shareSimple(int callbackType, Handler callbackHandler);
}
