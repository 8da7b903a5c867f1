/*
 * Gson type token that parses bottom card component data when reading the ad label.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.BottomCardComponentModel
import com.google.gson.reflect.TypeToken

class LabelTypeToken : TypeToken<BottomCardComponentModel>()
