// Stand-in for the drama SDK's (com.bytedance.sdk.djx.params) video widget parameters: which content the widget
// shows (flag 1: drama content) and how a drama is opened (a detail config or the host's own enter delegate).
package com.bytedance.sdk.djx.params;

public class VideoParams {
    /** Bit 1: the widget shows drama content. */
    public int mContentFlags;
    /** The detail page's config, used to open a drama inside the SDK. */
    public Object mDramaDetailConfig;
    /** The host's own way to open a drama. */
    public Object mEnterDelegate;
}
