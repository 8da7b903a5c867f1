package com.evsaria.android.i_message;

/**
 * Marker type with no methods, used as a message listener argument.
 */
public interface MessageListener {
}
