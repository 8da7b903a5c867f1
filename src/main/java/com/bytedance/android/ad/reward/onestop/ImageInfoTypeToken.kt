/*
 * Gson type token that parses video component data when reading the cover image info.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.VideoComponentModel
import com.google.gson.reflect.TypeToken

class ImageInfoTypeToken : TypeToken<VideoComponentModel>()
