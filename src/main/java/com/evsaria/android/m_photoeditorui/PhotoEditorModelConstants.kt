/*
 * Holds only a private log tag constant in its companion object.
 */
package com.evsaria.android.m_photoeditorui

class PhotoEditorModelConstants {
    companion object {
        private const val TAG = "PhotoEditorModel"
    }
}
