// Stand-in for the ies UI kit's page interface com.bytedance.ies.uikit.base.d: a page told when the feed is entered or left.
package com.bytedance.ies.uikit.base;

public interface d {
    void onFeedEnter();

    void onFeedLeave();
}
