// Stand-in for the Mira plugin framework's ActivityThread handler hook (obfuscated name kept):
// sees each message of the main thread's ActivityThread handler; true consumes it.
package com.bytedance.mira;

import android.os.Message;

public interface d_2 {
    boolean a(Message msg);
}
