// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web kit's view (its WebView) as the web clients see it.
package com.bytedance.ies.bullet.service.base.web;

import com.bytedance.ies.bullet.service.base.IKitViewService;

public interface IWebKitViewService extends IKitViewService {
}
