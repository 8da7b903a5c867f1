/*
 * Gson type token that parses download component data when writing a new download mode.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.DownloadComponentModel
import com.google.gson.reflect.TypeToken

class SetDownloadModeTypeToken : TypeToken<DownloadComponentModel>()
