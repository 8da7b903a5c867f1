/*
 * Supplies the Picture scene, whose main scene is Picture and whose sub-scene is the constant
 * name, such as Blackload.
 */
package com.evsaria.android.business_utils.userperceptible

import com.tt.android.qualitystat.constants.IUserScene

class BaseUserScene {
    enum class Picture : IUserScene {
        Blackload;

        override fun getMainScene(): String = "Picture"

        override fun getSubScene(): String = name
    }
}
