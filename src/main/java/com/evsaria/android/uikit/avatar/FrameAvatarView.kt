package com.evsaria.android.uikit.avatar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.evsaria.android.mi.usercenter.model.UserInfo

/**
 * A user's round avatar in a frame: the avatar image (avatarView) and, over it, a ring shown while
 * the user is live (isLiveAvatar).
 */
open class FrameAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** The avatar image itself. */
    val avatarView: AvatarView = AvatarView(context)
    private val liveRing: View = View(context)
    private var liveAvatar = false

    init {
        val inset = (2 * resources.displayMetrics.density).toInt()
        addView(avatarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(inset, inset, inset, inset)
        })
        liveRing.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(inset, Color.parseColor("#FFFE2C55"))
        }
        liveRing.visibility = View.GONE
        addView(liveRing, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Binds the user: the ring shows while the user is live. The style is kept for the frame's look (0 = plain). */
    @JvmOverloads
    fun bindUser(user: UserInfo?, style: Int = 0) {
        liveAvatar = user?.isLiveAnchor == true
        liveRing.visibility = if (liveAvatar) View.VISIBLE else View.GONE
    }

    fun isLiveAvatar(): Boolean = liveAvatar

    /** The same as bindUser, under the name some feed holders use. */
    fun bindUserInfo(user: UserInfo?) = bindUser(user)

    /**
     * The author's marks around the avatar: flag 2 means the author is live now (the ring shows and
     * a tap on the avatar may enter the room); null clears them.
     */
    @JvmOverloads
    fun setAuthInfo(user: UserInfo?, flag: Int = 0) {
        liveAvatar = user != null && (flag == 2 || user.isLiveAnchor)
        liveRing.visibility = if (liveAvatar) View.VISIBLE else View.GONE
    }

    fun setImageURI(uri: String?) {
        avatarView.setImageURI(uri)
    }
}
