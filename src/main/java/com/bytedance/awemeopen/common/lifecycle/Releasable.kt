/*
 * Requires a cleanup hook, since onRelease has no default body.
 */
package com.bytedance.awemeopen.common.lifecycle

interface Releasable {
    fun onRelease()
}
