/*
 * Gson type token that parses base component data when clamping the inspire time.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.BaseComponentModel
import com.google.gson.reflect.TypeToken

class EnsureInspireTimeTypeToken : TypeToken<BaseComponentModel>()
