// Stand-in for the Rifle hybrid-container SDK (views.statusview.ButtonStyle): how a status view's button is drawn.
package com.bytedance.ies.android.rifle.views.statusview

enum class ButtonStyle {
    SOLID, BORDER, TEXT
}
