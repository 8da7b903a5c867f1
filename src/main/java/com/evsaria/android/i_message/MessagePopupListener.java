package com.evsaria.android.i_message;

/**
 * Marker type with no methods, passed when requesting a message popup.
 */
public interface MessagePopupListener {
}
