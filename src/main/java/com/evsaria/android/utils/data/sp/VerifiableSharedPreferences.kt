package com.evsaria.android.utils.data.sp

import android.content.SharedPreferences

/**
 * SharedPreferences that can tell whether its last save reached storage (null: not known), so a
 * caller can report a lost write such as the privacy confirmation.
 */
interface VerifiableSharedPreferences : SharedPreferences {
    fun isLastSaveSuccess(): Boolean?
}
