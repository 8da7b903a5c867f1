// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the view client a container sets on its web kit.
package com.bytedance.ies.bullet.kit.web.client

open class WebViewClientDelegate : com.bytedance.ies.bullet.kit.web.delegate.WebViewClientDelegate()
