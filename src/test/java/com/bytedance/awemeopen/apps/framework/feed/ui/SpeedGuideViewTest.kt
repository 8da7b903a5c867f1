package com.bytedance.awemeopen.apps.framework.feed.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.ui.view.PinchRippleContainer
import com.bytedance.awemeopen.apps.framework.feed.ui.view.SpeedGuideView
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The long-press speed guide over a feed card and its edge ripples. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeedGuideViewTest {

    /** The guide's ripples follow the video it is shown for: not for one whose author disabled long press, then for a plain one. */
    @Test
    fun guideShowsRipplesOnlyForVideosThatTakeLongPress() {
        Aos.init()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val guide = SpeedGuideView(screen.get())
        val ripple = guide.findViewById<View>(R.id.left_ripple)

        guide.show("9008", Gson().fromJson("""{"aweme_id":"9008","disable_long_press":true}""", Aweme::class.java))
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ripple.layoutParams.width)

        guide.show("9001", Gson().fromJson("""{"aweme_id":"9001"}""", Aweme::class.java))
        assertNotEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ripple.layoutParams.width)
        screen.pause().stop().destroy()
    }

    /** A ripple drawn again after it narrows clips to its new shape only, not to the wider shape of the draw before. */
    @Test
    fun rippleRedrawnAfterResizeClipsToItsNewShape() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val ripple = PinchRippleContainer(screen.get())
        val clip = RectF()
        val canvas = object : Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            override fun clipPath(path: Path): Boolean {
                path.computeBounds(clip, true)
                return super.clipPath(path)
            }
        }
        ripple.layout(0, 0, 200, 100)
        ripple.draw(canvas)

        ripple.layout(0, 0, 100, 100)
        ripple.draw(canvas)
        assertEquals(100f, clip.right)
        screen.pause().stop().destroy()
    }
}
