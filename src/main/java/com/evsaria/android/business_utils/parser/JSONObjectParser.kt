package com.evsaria.android.business_utils.parser

import org.json.JSONObject

/** The answer's data object as it is. */
class JSONObjectParser : BaseModelParser<JSONObject>() {
    override fun parseJson(json: JSONObject): JSONObject = json
}
