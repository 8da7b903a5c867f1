/*
 * Holds one session's openId, imprId and living flag, fixed at construction and private, for the
 * lists passed to AoLiveService.pushSessions.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

class LiveSession {

    private val openId: String
    private val imprId: String
    private val living: Boolean

    constructor(openId: String, imprId: String, isLiving: Boolean) {
        this.openId = openId
        this.imprId = imprId
        this.living = isLiving
    }
}
