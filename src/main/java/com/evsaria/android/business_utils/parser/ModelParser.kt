package com.evsaria.android.business_utils.parser

import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

/** The answer's data object read into clazz with the shared Gson. */
open class ModelParser<T>(private val clazz: Class<T>) : BaseModelParser<T>() {
    override fun parseJson(json: JSONObject): T? = GsonCache.inst().gson.fromJson(json.toString(), clazz)
}
