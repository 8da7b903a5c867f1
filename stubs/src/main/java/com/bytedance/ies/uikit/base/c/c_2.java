// Stand-in for the ies UI kit's obfuscated foreground/background listener (com.bytedance.ies.uikit.base.c.c_2).
package com.bytedance.ies.uikit.base.c;

public interface c_2 {
    /** The app went to the background (true) or came back (false). */
    void a(boolean background);
}
