/*
 * Status code and error flag passed with onPlayerStatusChanged.
 */
package com.bytedance.awemeopen.infra.base.player

class PlayerStatusInfo {
    var status: Int = 0
    var hasError: Boolean = false
}
