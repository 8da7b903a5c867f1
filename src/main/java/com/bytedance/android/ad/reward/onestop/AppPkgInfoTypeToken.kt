/*
 * Gson type token that parses download component data when reading the app package info.
 */
package com.bytedance.android.ad.reward.onestop

import com.bytedance.android.ad.reward.onestop.model.DownloadComponentModel
import com.google.gson.reflect.TypeToken

class AppPkgInfoTypeToken : TypeToken<DownloadComponentModel>()
