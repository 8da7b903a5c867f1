// Stand-in for the ies UI kit's PrimaryPageCallback (com.bytedance.ies.uikit.base): a page told when it
// becomes the primary (showing) page of its host and when it stops being it.
package com.bytedance.ies.uikit.base;

public interface PrimaryPageCallback {
    void onBecomePrimary();

    void onLeavePrimary();
}
