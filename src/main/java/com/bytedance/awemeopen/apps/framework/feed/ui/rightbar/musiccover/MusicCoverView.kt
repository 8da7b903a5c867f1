/*
 * Renders the spinning music disc by inflating its layout, finding the notes view and two cover
 * images, then subscribing to the model. A music change picks which cover image shows. The playing
 * flag starts or ends an endless rotation of the cover container, and the visibility flag starts
 * or stops the notes view. The observers are registered in onViewCreated after the view lookups,
 * because they use those views. All rotation goes through one shared update listener that
 * throttles writes using startTime.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.musiccover

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.PeriscopeView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.bizmodels.music.Music
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2

class MusicCoverView(context: Context, event: MusicCoverEvent, model: MusicCoverModel) :
    ElementRenderer<MusicCoverEvent, MusicCoverModel>(context, event, model) {

    private lateinit var notesLayout: PeriscopeView
    private lateinit var musicCoverContainer: FrameLayout
    private lateinit var originMusicCover: AoImageView
    private lateinit var ownerCoverTopVIew: AoImageView
    private var animator: ValueAnimator? = null
    /**
     * Time of the last applied rotation; it starts at zero, so the first animation frame always
     * passes the interval check.
     */
    private var startTime: Long = 0
    // Minimum milliseconds between two rotation updates
    private val INTERVAL = 64

    override fun createView(parentView: ViewGroup): View {
        // Inflated with attachToRoot false, so the caller adds the returned view to the parent.
        return LayoutInflater.from(parentView.context).inflate(
            R.layout.aos_common_feed_element_video_cover_music, parentView, false
        )
    }

    override fun onViewCreated() {
        notesLayout = rootView.findViewById<View>(R.id.notes_layout) as PeriscopeView
        musicCoverContainer = rootView.findViewById(R.id.music_cover_container)
        originMusicCover = rootView.findViewById(R.id.origin_music_cover)
        ownerCoverTopVIew = rootView.findViewById(R.id.origin_music_cover_owner)
        model.observeMusicInfo(observer = Observer { music: Music? ->
            val thumbList = music?.coverThumb?.urlList

            // No thumbnail URL list, including a null music, hides both cover images.
            if (thumbList == null) {
                ViewVisibilityUtils.hide(originMusicCover)
                ViewVisibilityUtils.hide(ownerCoverTopVIew)
            } else {
                // With a null ownerId the thumbnail goes into the top owner view, otherwise into
                // the origin cover view; only one of the two is shown, and both load as circles.
                if (music?.ownerId == null) {
                    ViewVisibilityUtils.hide(originMusicCover)
                    ViewVisibilityUtils.show(ownerCoverTopVIew)
                    ownerCoverTopVIew.loadImage(ImageRequest2(thumbList).apply {
                        setCircle(true)
                        applyDefaults()
                    })
                } else {
                    ViewVisibilityUtils.show(originMusicCover)
                    ViewVisibilityUtils.hide(ownerCoverTopVIew)
                    originMusicCover.loadImage(ImageRequest2(thumbList).apply {
                        setCircle(true)
                        applyDefaults()
                    })
                }
            }


        })
        model.observePlaying(observer = Observer {
            if (it) {
                // Posted to the container, so the animator work runs later through the view's
                // message queue rather than inside the observer call.
                musicCoverContainer.post {

                    // A reused animator is ended and stripped of listeners before updateListener
                    // is added again, so it never holds two copies. The first play builds a 0 to
                    // 360 degree animator that repeats forever at 8000 ms per turn.
                    if (animator != null) {
                        animator?.removeAllUpdateListeners()
                        animator?.end()
                    } else {
                        animator = ValueAnimator.ofFloat(0f, 360f).apply {
                            duration = 8000
                            repeatMode = ValueAnimator.RESTART
                            interpolator = LinearInterpolator()
                            repeatCount = ValueAnimator.INFINITE
                        }
                    }
                    animator?.addUpdateListener(updateListener)
                    animator?.start()
                }
            } else {
                // Because end() runs before the listeners are removed, a last update at the end
                // value may still reach the listener.
                animator?.end()
                animator?.removeAllUpdateListeners()
            }
        })

        model.observeVisible(observer = Observer {
            if (it) {
                notesLayout.start(800, 3000)
            } else {
                notesLayout.stop()
            }
        })

    }

    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        if (System.currentTimeMillis() - startTime > INTERVAL) {
            startTime = System.currentTimeMillis()
            // The cast holds because the animator was built with ofFloat.
            musicCoverContainer.rotation = animation.animatedValue as Float
        }
    }
}
