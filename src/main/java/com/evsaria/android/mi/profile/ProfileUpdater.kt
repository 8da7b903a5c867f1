/*
 * Declares one profile update taking a nullable name, gender flag, birthday and star sign,
 * answered through a BooleanCallback.
 */
package com.evsaria.android.mi.profile

import com.evsaria.android.utils.BooleanCallback
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface ProfileUpdater: IDockerDependency {
    fun updateProfile(userName: String?, isMan: Boolean, brithday: Long, starsign: Int, callback: BooleanCallback)
}
