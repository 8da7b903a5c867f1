/*
 * Marker type for a web view manager; it adds no members to IManager.
 */
package com.bytedance.webx.core.webview;

import com.bytedance.webx.IManager;

public interface WebViewManager extends IManager {
}
