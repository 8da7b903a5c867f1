/*
 * One sub-entrance, made of its type name and a route schema string.
 */
package com.evsaria.android.m_moneyreward.data

import java.io.Serializable

class TaskSubEntrance : Serializable {
    // 入口名称
    var entrance_type: String? = null
    // 路由
    var schema: String? = null
}
