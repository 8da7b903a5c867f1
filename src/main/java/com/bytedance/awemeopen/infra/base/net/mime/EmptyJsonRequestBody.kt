/*
 * A zero-length body labelled as UTF-8 JSON, with no file name.
 */
package com.bytedance.awemeopen.infra.base.net.mime

internal open class EmptyJsonRequestBody : ByteArrayRequestBody("application/json; charset=UTF-8",
    byteArrayOf(), null)
