/*
 * Base view for profile card entries: subclasses bind a ProfileCardEntryData, then handle a click
 * and report show and click events using the page parameters.
 */
package com.bytedance.awemeopen.apps.framework.profile.shoppingcard

import android.content.Context
import android.widget.RelativeLayout
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters

abstract class ProfileCardView(context: Context) : RelativeLayout(context) {

    abstract fun bindData(data: ProfileCardEntryData)

    abstract fun onClick(pgParameters: UserProfilePgParameters)

    abstract fun reportShow(pgParameters: UserProfilePgParameters)

    abstract fun reportClick(pgParameters: UserProfilePgParameters)
}
