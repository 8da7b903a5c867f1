package com.evsaria.android.safemode.hotfix

import android.app.Application
import com.bytedance.frankie.FrankieConfig

/** The hotfix configuration of the safe-mode start: patches are for this application. */
class SafeFrankieConfig(private val application: Application) : FrankieConfig() {
    override fun getApplication(): Application = application
}
