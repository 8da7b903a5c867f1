// Stand-in for the UG bus SDK's account event (com.ss.android.ug.bus.account.event).
package com.ss.android.ug.bus.account.event;

public class OnLogoutEvent {
    public final String uid;

    public OnLogoutEvent(String uid) {
        this.uid = uid;
    }
}
