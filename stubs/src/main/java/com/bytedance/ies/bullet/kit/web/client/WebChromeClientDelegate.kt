// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the chrome client a container sets on its web kit.
package com.bytedance.ies.bullet.kit.web.client

open class WebChromeClientDelegate : com.bytedance.ies.bullet.kit.web.delegate.WebChromeClientDelegate()
