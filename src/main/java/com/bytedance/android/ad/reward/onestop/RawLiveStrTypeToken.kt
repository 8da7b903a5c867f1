/*
 * Gson type token that parses live component data when reading the raw live string.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.LiveComponentModel
import com.google.gson.reflect.TypeToken

class RawLiveStrTypeToken : TypeToken<LiveComponentModel>()
