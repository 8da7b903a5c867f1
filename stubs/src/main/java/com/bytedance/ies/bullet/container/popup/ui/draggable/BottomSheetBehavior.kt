// Stand-in for Bullet's draggable pop-up sheet behaviour (com.bytedance.ies.bullet, not served): only the sheet-state type its listeners report.
package com.bytedance.ies.bullet.container.popup.ui.draggable

class BottomSheetBehavior {
    enum class SheetState { EXPANDED, COLLAPSED, HIDDEN }
}
