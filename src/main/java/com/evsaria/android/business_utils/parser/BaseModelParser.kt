package com.evsaria.android.business_utils.parser

import com.evsaria.android.business_utils.network.ModelResult
import org.json.JSONObject

/**
 * Reads the API's answer {"status_code": 0, "message": "...", "data": ...}: a non-zero
 * status_code gives an error result with that code and message; otherwise parseJson turns the data
 * (an object; an absent or other value gives {}) into the result's data. Unreadable text, or
 * parseJson giving null, is a data error.
 */
abstract class BaseModelParser<T> : IModelParser<T> {

    abstract fun parseJson(json: JSONObject): T?

    override fun parseString(response: String): ModelResult<T> {
        val envelope = try {
            JSONObject(response)
        } catch (e: Exception) {
            return ModelResult.getDataError<T>().apply { exception = e }
        }
        val code = envelope.optInt("status_code", envelope.optInt("err_no", 0))
        val message = envelope.optString("message", envelope.optString("prompts", ""))
        if (code != 0) {
            return ModelResult.getError(code, message, null)
        }
        val data = envelope.optJSONObject("data") ?: JSONObject()
        return try {
            val parsed = parseJson(data) ?: return ModelResult.getDataError()
            ModelResult.getSuccess(message, parsed)
        } catch (e: Exception) {
            ModelResult.getDataError<T>().apply { exception = e }
        }
    }
}
