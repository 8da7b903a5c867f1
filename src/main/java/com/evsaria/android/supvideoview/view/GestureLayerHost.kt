package com.evsaria.android.supvideoview.view

import com.evsaria.android.supvideoview.control.Layer

/** A player view that holds a gesture layer other layers reach (e.g. for the seek preview). */
interface GestureLayerHost {
    val iGestureLayer: Layer?
}
