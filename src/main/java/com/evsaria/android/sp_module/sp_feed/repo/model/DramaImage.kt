/*
 * One cover image variant parsed by Gson: a main URL, a backup URL and a definition, each
 * defaulting to empty.
 */
package com.evsaria.android.sp_module.sp_feed.repo.model

import com.google.gson.annotations.SerializedName

data class DramaImage(
    @SerializedName("main_url") val url: String = "",
    @SerializedName("backup_url") val backupUrl: String = "",
    @SerializedName("definition") val definition: String = ""
)
