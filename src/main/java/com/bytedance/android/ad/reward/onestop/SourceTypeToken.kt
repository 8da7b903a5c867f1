/*
 * Gson type token that parses base component data when reading the ad source.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.BaseComponentModel
import com.google.gson.reflect.TypeToken

class SourceTypeToken : TypeToken<BaseComponentModel>()
