/*
 * Receives view actions with optional text, or with an index that returns a Boolean.
 */
package com.bytedance.awemeopen.export.api.card.common

import android.view.View

interface ActionCallback {
    fun onTextAction(view: View, text: String?)
    fun onIndexAction(view: View, index: Int): Boolean
}
