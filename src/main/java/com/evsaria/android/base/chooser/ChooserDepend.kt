package com.evsaria.android.base.chooser

import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.i_chooser.ChooserMediaInfo

/** What the media chooser is set up with at start: where chosen media are saved, any media type. */
class ChooserDepend : ChooserMediaInfo {
    override fun getPath(): String = AppConfig.getChooserSaveDir()

    override fun getMimeType(): String = "*/*"

    /** 0: images and videos alike. */
    override fun getMediaType(): Int = 0
}
