/*
 * Gson type token that parses video component data when reading the video duration.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.VideoComponentModel
import com.google.gson.reflect.TypeToken

class VideoDurationTypeToken : TypeToken<VideoComponentModel>()
