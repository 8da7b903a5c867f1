// Stand-in for the Douyin open SDK's obfuscated contacts-share request (com.bytedance.sdk.open.douyin.b.a): d media content, e web card.
package com.bytedance.sdk.open.douyin.b;

import com.bytedance.sdk.open.aweme.base.MediaContent;

public class a {
    public MediaContent d;
    public Object e;
}
