/*
 * Holds the tag and refer used in download logging.
 */
package com.evsaria.android.module.i_lynx

class LynxDownloadLogParams {
    /**
     * 下载打点强制传递tag和refer
     */
    var forceLogTagRefer: Boolean = false

    var tag: String? = null

    var refer: String? = null

    /**
     * Sets the same values as the field initializers: false and two nulls.
     */
    constructor() {
        this.forceLogTagRefer = false
        this.tag = null
        this.refer = null
    }

    constructor(forceLogTagRefer: Boolean, tag: String?, refer: String?) {
        this.forceLogTagRefer = forceLogTagRefer
        this.tag = tag
        this.refer = refer
    }
}
