/*
 * Groups string constants: parameter keys for colour, mosaic, text colour and the draw and mosaic
 * size adjustments, plus the y and n flag values.
 */
package com.ss.android.photoeditor.hitpoint

internal class Conf {
    internal class Params {
        companion object {
            const val COLOR_ID = "color_id"
            const val MOSAIC_ID = "mosaic_id"
            const val TEXT_COLOR_ID = "text_color_id"
            const val PIC_EDIT_DRAW_SIZE_ADJUST = "pic_edit_draw_size_adjust"
            const val PIC_EDIT_MOSAIC_SIZE_ADJUST = "pic_edit_mosaic_size_adjust"
        }
    }

    internal class Value {
        companion object {
            const val YES = "y"
            const val NO = "n"
        }
    }
}
