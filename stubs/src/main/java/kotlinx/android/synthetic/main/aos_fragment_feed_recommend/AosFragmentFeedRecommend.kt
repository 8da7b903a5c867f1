// Stand-in for the view accessors the kotlin-android-extensions plugin generated for layout aos_fragment_feed_recommend (a Fragment's view lookup by id).
package kotlinx.android.synthetic.main.aos_fragment_feed_recommend

import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.awemeopen.apps.framework.R

val Fragment.feed_back_container: View get() = requireView().findViewById(R.id.feed_back_container)
val Fragment.feed_back_btn: View? get() = view?.findViewById(R.id.feed_back_btn)
val Fragment.aweme_icon: View? get() = view?.findViewById(R.id.aweme_icon)
