// Stand-in for Bullet's draggable popup sheet behaviour (com.bytedance.ies.bullet.container.popup.ui.draggable.BottomSheetBehavior):
// only its sheet states are named by callers.
package com.bytedance.ies.bullet.container.popup.ui.draggable

class BottomSheetBehavior {
    /** Where a bottom sheet stands. */
    enum class SheetState {
        EXPANDED,
        HALF_EXPANDED,
        COLLAPSED,
        DRAGGING,
        SETTLING,
        HIDDEN
    }
}
