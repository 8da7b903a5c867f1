package com.bytedance.awemeopen.apps.framework.schema

import android.content.Context
import android.net.Uri

/**
 * 处理某一类schema，@see[SchemaRouter]进行分配
 *
 */
interface SchemaHandler {

    /**
     * 判断某个schema是否由当前SchemaHandler处理
     * @param uri 待处理的uri
     */
    fun matches(uri: Uri): Boolean

    /**
     * 处理schema
     * @param context 上下文
     * @param uri 待处理的uri
     */
    fun handle(context: Context, uri: Uri)
}
