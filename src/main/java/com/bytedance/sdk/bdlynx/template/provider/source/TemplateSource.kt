package com.bytedance.sdk.bdlynx.template.provider.source

import java.io.File
import java.io.InputStream

/** :nodoc: */
open class TemplateSource(
    private val url: String? = null,
    private val file: File? = null,
    private val stream: InputStream? = null

) {

}
