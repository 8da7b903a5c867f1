// Stand-in for the rewarded-ad SDK's web event callback (com.bytedance.android.ad.rewarded.web.WebEventCallback): callers only pass it on.
package com.bytedance.android.ad.rewarded.web;

public interface WebEventCallback {
}
