/*
 * Holds a logged-in user's access token, open id, nickname and login channel. The fields are set
 * only through the four-argument constructor; the empty constructor leaves them as empty strings.
 */
package com.bytedance.awemeopen.bizmodels.user

class AuthInfo {

    var accessToken: String = ""
        private set

    var openId: String = ""
        private set

    var nickName: String? = ""
        private set

    private var loginChannel: String? = ""

    constructor()

    constructor(accessToken: String, openId: String, nickName: String?, loginChannel: String?) {
        this.accessToken = accessToken
        this.openId = openId
        this.nickName = nickName
        this.loginChannel = loginChannel

    }

}
