/*
 * Base for bottom-sheet UI lifecycle listeners, whose subclasses must report the sheet's current
 * state.
 */
package com.bytedance.ies.android.rifle.container.popup

import com.bytedance.ies.bullet.container.popup.ui.draggable.BottomSheetBehavior
import com.bytedance.ies.bullet.service.base.api.IBulletUILifecycleListener

abstract class SheetLifecycleListener: IBulletUILifecycleListener.Adapter() {

    abstract fun getSheetState(): BottomSheetBehavior.SheetState

}
