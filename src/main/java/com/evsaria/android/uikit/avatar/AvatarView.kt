package com.evsaria.android.uikit.avatar

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A round user avatar: the image at the avatar url, and an optional decoration frame url (kept
 * for the frame drawn over it).
 */
open class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SimpleDraweeView(context, attrs, defStyleAttr) {

    var decorationUrl: String? = null
        private set

    init {
        hierarchy?.roundingParams = RoundingParams.asCircle()
    }

    fun setAvatar(url: String?) {
        setImageURI(url)
    }

    fun bindDecoration(url: String?) {
        decorationUrl = url
    }
}
