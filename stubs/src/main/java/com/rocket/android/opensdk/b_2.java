// Stand-in for the Rocket open SDK's response handler (obfuscated name kept): told each callback event the Rocket app sends back.
package com.rocket.android.opensdk;

public interface b_2 {
    void a(com.rocket.android.opensdk.a.b event);
}
