package com.evsaria.android.m_web.old_jsb.common.product

import org.json.JSONObject

/**
 * The product a page last selected (old bridge "onSelectProduct"), for "onGetSelectedProduct".
 */
object SelectedProductStore {
    @Volatile
    var selected: JSONObject? = null
}
