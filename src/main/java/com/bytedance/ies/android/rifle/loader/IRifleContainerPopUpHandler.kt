/*
 * Handler of a pop-up container: show takes a SheetLifecycleListener, show and dismiss return
 * Booleans, and the fragment and view are exposed.
 */
package com.bytedance.ies.android.rifle.loader

import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.bytedance.ies.android.rifle.container.popup.SheetLifecycleListener

@Keep
interface IRifleContainerPopUpHandler : IRifleContainerHandler {
    fun show(listener: SheetLifecycleListener): Boolean

    fun dismiss(): Boolean

    fun getFragment(): Fragment

    fun getRifleView(): View
}
