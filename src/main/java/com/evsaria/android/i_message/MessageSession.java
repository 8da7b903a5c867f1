package com.evsaria.android.i_message;

/**
 * Marker type with no methods, returned by obtain for a name.
 */
public interface MessageSession {
}
