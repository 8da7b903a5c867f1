package com.evsaria.android.business_utils.parser

import com.evsaria.android.business_utils.network.ModelResult
import org.json.JSONObject

/**
 * Parsers that keep the answer's data as it came: the status is read from the envelope as in
 * BaseModelParser, the data is taken without a model.
 */
internal fun <T> parseEnvelope(response: String, data: (JSONObject) -> T?): ModelResult<T> {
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
    return ModelResult.getSuccess(message, data(envelope))
}

/** The data as text (an object or list as its JSON), "" when absent. */
class StringDataParser : IModelParser<String> {
    override fun parseString(response: String): ModelResult<String> =
        parseEnvelope(response) { if (it.isNull("data")) "" else it.opt("data").toString() }
}

/** The whole answer text, with the status read from it. */
class StringParser : IModelParser<String> {
    override fun parseString(response: String): ModelResult<String> = parseEnvelope(response) { response }
}

/** The data value as it is (object, list, text or number), null when absent. */
class ResponseParser : IModelParser<Any> {
    override fun parseString(response: String): ModelResult<Any> =
        parseEnvelope(response) { if (it.isNull("data")) null else it.opt("data") }
}

/** Only the status: success or the server's error; data stays null. */
class SimpleResultParser : IModelParser<Any> {
    override fun parseString(response: String): ModelResult<Any> = parseEnvelope(response) { null }
}

/** Only the status, as ModelResultParser's callers read isSuccess. */
class ModelResultParser : IModelParser<Any> {
    override fun parseString(response: String): ModelResult<Any> = parseEnvelope(response) { null }
}
