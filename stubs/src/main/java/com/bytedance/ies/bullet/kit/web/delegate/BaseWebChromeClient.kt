// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the chrome client a web service gives its pages.
package com.bytedance.ies.bullet.kit.web.delegate

open class BaseWebChromeClient : WebChromeClientDelegate()
