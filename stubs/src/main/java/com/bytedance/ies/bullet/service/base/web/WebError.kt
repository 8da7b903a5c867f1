// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the error a web request failed with.
package com.bytedance.ies.bullet.service.base.web

class WebError(val errorCode: Int, val description: String?)
