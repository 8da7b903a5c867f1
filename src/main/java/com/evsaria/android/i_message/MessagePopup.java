package com.evsaria.android.i_message;

/**
 * The unread-message bubble shown above the message tab; the main screen only dismisses it.
 */
public interface MessagePopup {
    void dismiss();
}
