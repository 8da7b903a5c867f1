package com.evsaria.android.i_developer

/** Told about the text of a developer-screen edit row (IDeveloperService.buildEditItem). */
interface DeveloperEditItemCallback {
    fun onEditDone(text: String)
}
