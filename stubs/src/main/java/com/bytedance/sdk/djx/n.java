// Stand-in for the drama SDK's (com.bytedance.sdk.djx) drama detail widget (obfuscated name n): the
// fragment that plays a drama's episodes, asked before the page closes.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface n {
    /** The widget's fragment, to put in the host's container. */
    Fragment a();

    /** Back pressed: the widget answers through the callback (a: close, b: stay). */
    void a(f_2 callback);

    /** Sets the callback the widget answers when it closes itself. */
    void b(f_2 callback);

    /** Releases the widget. */
    void b();
}
