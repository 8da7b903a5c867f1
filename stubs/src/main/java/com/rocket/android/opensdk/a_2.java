// Stand-in for the Rocket open SDK's API (obfuscated name kept): installed, supported, send a request.
package com.rocket.android.opensdk;

public interface a_2 {
    /** Whether the Rocket app is installed. */
    boolean a();

    /** Whether it supports the open API for this app. */
    boolean b();

    /** Sends a share request; true when it was handed to the Rocket app. */
    boolean a(com.rocket.android.opensdk.a.g request);
}
