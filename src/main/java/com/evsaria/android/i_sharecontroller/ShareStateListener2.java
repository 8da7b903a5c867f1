/*
 * Receives the final state of one share; it is attached per target through
 * ShareEventListener.setShareStateListener.
 */
package com.evsaria.android.i_sharecontroller;

public interface ShareStateListener2 {
    void onError();

    void onComplete();
}
