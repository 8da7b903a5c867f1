// Stand-in for the view accessors the kotlin-android-extensions plugin generated for layout activity_video_download_progress (an Activity's findViewById by id).
package kotlinx.android.synthetic.main.activity_video_download_progress

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.evsaria.android.basebusiness.R
import com.evsaria.android.uikit.base.SaveProgressBar

val Activity.activity_root_view: View get() = findViewById<View>(R.id.activity_root_view)!!
val Activity.video_downloading_container: View get() = findViewById<View>(R.id.video_downloading_container)!!
val Activity.video_download_progress: SaveProgressBar get() = findViewById<SaveProgressBar>(R.id.video_download_progress)!!
val Activity.cancel_download_video: View get() = findViewById<View>(R.id.cancel_download_video)!!
val Activity.share_platforms_container: View get() = findViewById<View>(R.id.share_platforms_container)!!
val Activity.share_dialog_platform_container: FrameLayout get() = findViewById<FrameLayout>(R.id.share_dialog_platform_container)!!
val Activity.share_dialog_close_share: View get() = findViewById<View>(R.id.share_dialog_close_share)!!
val Activity.video_download_fail_container: View get() = findViewById<View>(R.id.video_download_fail_container)!!
val Activity.download_fail_close_button: View get() = findViewById<View>(R.id.download_fail_close_button)!!
