/*
 * Host logging hook, with info messages and errors that take an optional throwable.
 */
package com.ss.android.excitingvideo.depend

interface IALogDepend {

    fun aLogInfo(tag: String, msg: String)

    fun aLogError(tag: String, msg: String, tr: Throwable?)
}
