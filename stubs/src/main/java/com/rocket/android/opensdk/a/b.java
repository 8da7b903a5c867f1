// Stand-in for the Rocket open SDK's callback event (obfuscated name kept): the result the Rocket app sends back for a share.
package com.rocket.android.opensdk.a;

import android.os.Bundle;

public class b {
    /** 0: done; other values are the Rocket app's error codes. */
    public int a;
    /** The error text, when there is one. */
    public String b;
    /** The transaction the result answers. */
    public String c;

    public b(Bundle extras) {
        a = extras.getInt("rocket_err_code", 0);
        b = extras.getString("rocket_err_msg");
        c = extras.getString("rocket_transaction");
    }
}
