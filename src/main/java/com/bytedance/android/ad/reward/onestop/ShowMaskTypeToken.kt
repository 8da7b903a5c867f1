/*
 * Gson type token that parses base component data when reading the show mask flag.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.BaseComponentModel
import com.google.gson.reflect.TypeToken

class ShowMaskTypeToken : TypeToken<BaseComponentModel>()
