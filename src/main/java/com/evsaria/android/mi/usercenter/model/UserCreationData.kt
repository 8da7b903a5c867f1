package com.evsaria.android.mi.usercenter.model

import java.io.Serializable

/**
 * The user's creator data from the check-in answer ("creation_data"), read by the Mine tab's creator
 * entrance. No caller reads a field of it yet.
 */
class UserCreationData : Serializable
