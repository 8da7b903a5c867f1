package com.evsaria.android.i_photoeditorui

/**
 * Declares no members, so implementers take on no callbacks.
 */
interface PhotoEditorListener {
}
