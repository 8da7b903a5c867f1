package cutout

import android.graphics.Rect
import android.os.Build
import android.view.View

/**
 * The screen cutout (notch) areas of the window a view is attached to, from its root insets; empty
 * when the view is not attached or the display has no cutout.
 */
object NotchRects {
    @JvmStatic
    fun getRects(view: View): List<Rect> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return emptyList()
        }
        val cutout = view.rootWindowInsets?.displayCutout ?: return emptyList()
        return cutout.boundingRects
    }
}
