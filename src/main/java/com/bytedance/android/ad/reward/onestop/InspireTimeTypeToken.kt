/*
 * Gson type token that parses base component data when reading the inspire time.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.BaseComponentModel
import com.google.gson.reflect.TypeToken

class InspireTimeTypeToken : TypeToken<BaseComponentModel>()
