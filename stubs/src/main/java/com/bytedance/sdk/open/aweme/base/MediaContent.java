// Stand-in for the Douyin open SDK's media holder (com.bytedance.sdk.open.aweme.base.MediaContent).
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public Object mMediaObject;
}
