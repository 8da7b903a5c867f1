// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the error a web request failed with.
package com.bytedance.ies.bullet.service.base.web

class WebError(private val code: Int, private val desc: String?) {
    fun errorCode(): Int = code

    fun description(): String? = desc
}
