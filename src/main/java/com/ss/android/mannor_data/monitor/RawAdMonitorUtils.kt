/*
 * Checks a raw ad payload against a RuleBean of required dotted paths and reports the ones that
 * resolve to null. monitorCommon collects missing paths from ad_data, from the card's parsed data
 * string and from the card's uri. It then passes the list to sendAlarm, which fires
 * sendMonitorEvent only if a handler has been set.
 */
package com.ss.android.mannor_data.monitor

import org.json.JSONObject

/*
* 监控最底层raw数据的工具
* */
object RawAdMonitorUtils {

    /**
     * While this is null, sendAlarm does nothing, so missing fields go unreported.
     */
    var sendMonitorEvent: ((eventName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?)->Unit)? = null
    // 必选项为空也会被当做错误case
    fun monitorCommon(
        ruleBean: RuleBean?,
        adDataJson: JSONObject?, // contentRaw["ad_data"]
        styleTemplateJson: JSONObject?,
        cardType: String){ //  contentRaw["style_template"]["component_data"]里的key

        // Without rules there is nothing to check, so no event is sent.
        ruleBean ?: return
        val nullVariableList = mutableListOf<String>()
        ruleBean.adData?.forEach {  rule ->
            if(getField(rule, adDataJson) == null){
                nullVariableList.add("ad_data.$rule")
            }
        }
        ruleBean.styleTemplate?.forEach { rule ->
            val styleJson = try{
                // The card's data field holds JSON as a string; if any link in the chain is
                // absent, toString yields "null", parsing throws, and the catch leaves styleJson
                // null so the rule is reported.
                styleTemplateJson?.optJSONObject("component_data")?.optJSONObject(cardType)?.optString("data").toString().let {
                    JSONObject(it)
                }
            }catch (e: Throwable){
                null
            }
            if(getField(rule, styleJson) == null){
                nullVariableList.add("$cardType.$rule")
            }
        }
        if (ruleBean.hasUri == true) {
            // uri is read from the card object itself, not from its parsed data string.
            val styleJson = styleTemplateJson?.optJSONObject("component_data")?.optJSONObject(cardType)
            if (getField("uri", styleJson) == null) {
                nullVariableList.add("$cardType.uri")
            }
        }
        // At most one event is sent per call, listing every missing path.
        if(nullVariableList.isNotEmpty()){
            val jsonToSend = JSONObject().apply {
                put("ad_data", adDataJson)
                put("style_template", styleTemplateJson)
            }
            sendAlarm(jsonToSend, nullVariableList, cardType)
        }
    }

    private fun getField(rule: String, rawAdJson: JSONObject?): Any? {
        var root = rawAdJson
        // Example: "a.b.c" walks a, then b, with optJSONObject and reads c with opt; a missing or
        // non-object step yields null.
        val rules = rule.split(".")
        for (index in 0 until rules.size - 1) {
            root = root?.optJSONObject(rules[index])
        }
        return root?.opt(rules[rules.size - 1])
    }

    private fun sendAlarm(rawAdJson: JSONObject, nullVariableList: MutableList<String>, type: String) {
        sendMonitorEvent?.invoke(
            "one_station_monitor",
            JSONObject().apply {
                put("creative_id", rawAdJson.optJSONObject("ad_data")?.optLong("creative_id"))
                put("type", type)
            },
            JSONObject(),
            JSONObject().apply {
                put("raw_ad_data", rawAdJson)
                put("problem_key_list", nullVariableList)
            }
        )
    }

}
