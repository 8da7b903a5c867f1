// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a web request that failed.
package com.bytedance.ies.bullet.service.base.web

class WebRequest(val url: String?, val method: String? = "GET", val isForMainFrame: Boolean = true)
