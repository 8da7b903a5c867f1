// Stand-in for the ad data SDK's monitor rules (com.ss.android.mannor_data.monitor.RuleBean): which fields of
// the raw ad data and of a style card must be present, and whether the card must carry a uri.
package com.ss.android.mannor_data.monitor

class RuleBean {
    var adData: List<String>? = null

    var styleTemplate: List<String>? = null

    var hasUri: Boolean? = null
}
