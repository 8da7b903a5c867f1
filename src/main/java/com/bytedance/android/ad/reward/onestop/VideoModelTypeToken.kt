/*
 * Gson type token that parses video component data when reading the video model string.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.VideoComponentModel
import com.google.gson.reflect.TypeToken

class VideoModelTypeToken : TypeToken<VideoComponentModel>()
