/*
 * One reward entry: a nullable amount and a type string, matched against the gold or rmb
 * constants.
 */
package com.evsaria.android.m_moneyreward.data

import java.io.Serializable

class Reward : Serializable {

    companion object {
        const val REWARD_TYPE_GOLD = "gold"
        const val REWARD_TYPE_RMB = "rmb"
    }

    var reward_amount: Int? = null

    var reward_type: String = ""
}
