package com.evsaria.android.i_message;

/**
 * A message tab page that can reload its list when the tab is tapped again or new messages arrive.
 */
public interface MessageRefreshable {
    void refresh(boolean force);
}
