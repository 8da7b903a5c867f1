package com.evsaria.android.web.offline

import android.content.Context
import java.util.regex.Pattern

/**
 * Where the offline web packages are and which page URLs they may answer.
 */
interface OfflineConfigProvider {
    fun isOfflineEnabled(): Boolean

    fun getAccessPath(context: Context): String

    fun getCachePrefix(): List<Pattern>
}
