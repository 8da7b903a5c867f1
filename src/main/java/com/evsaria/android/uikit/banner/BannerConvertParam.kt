package com.evsaria.android.uikit.banner

import com.evsaria.android.base.model.ImageModel

/** The banner's bottom convert button: whether it shows, its text and its background picture. */
class BannerConvertParam(
    private val enabled: Boolean,
    private val buttonText: String,
    private val buttonBackground: ImageModel?
) {
    fun isEnabled(): Boolean = enabled

    fun getButtonText(): String = buttonText

    fun getButtonBackground(): ImageModel? = buttonBackground
}
