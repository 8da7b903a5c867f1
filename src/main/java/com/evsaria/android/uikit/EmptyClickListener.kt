/*
 * A shared click listener that does nothing, so a view consumes taps itself.
 */
package com.evsaria.android.uikit

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
