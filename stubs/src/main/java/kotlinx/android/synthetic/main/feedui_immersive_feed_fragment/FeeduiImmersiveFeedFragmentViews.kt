// Stand-in for the view accessors the kotlin-android-extensions plugin generated for layout feedui_immersive_feed_fragment (a Fragment's view lookup by id).
package kotlinx.android.synthetic.main.feedui_immersive_feed_fragment

import androidx.fragment.app.Fragment
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.widget.ImmersiveRootView

val Fragment.immersive_root_view: ImmersiveRootView? get() = view?.findViewById(R.id.immersive_root_view)
