/*
 * Sharelet kind that takes editable share content, a callback type and a Handler, returning a
 * boolean.
 */
package com.evsaria.android.social.base.sharebase.sharelet;

import android.os.Handler;

import com.evsaria.android.social.base.sharebase.model.EditableShareInfo;

public interface HandlerSharelet extends Sharelet {

    boolean shareWithHandler(int callbackType, EditableShareInfo shareInfo, Handler callbackHandler);
}
