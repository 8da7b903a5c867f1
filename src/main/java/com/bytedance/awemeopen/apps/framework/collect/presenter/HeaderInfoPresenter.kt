/*
 * Binds the collection page header to the view model: a nullable user name LiveData drives the
 * name text, and a list-of-strings LiveData drives a circular avatar image. onBind registers both
 * observers on the page lifecycle owner and sets a default header background. onUnbind removes the
 * same observer instances. Name updates are posted to the root view's message queue so the header
 * layout's width is known before the name view is sized.
 */
package com.bytedance.awemeopen.apps.framework.collect.presenter

import android.content.res.Resources
import android.util.TypedValue
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.collect.CollectParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.ImageRequest2

import kotlin.math.roundToInt

class HeaderInfoPresenter(private val pgParameters: CollectParameters)
    : BasePresenter<Unit>(pgParameters.fragmentView) {

    private val tag = "HeaderInfoPresenter"
    private val userInfoLayout = findView<LinearLayout>(R.id.user_info_cl)
    private val userNameView = findView<DmtTextView>(R.id.user_name_tv)
    private val headerImage = findView<AoImageView>(R.id.header_image)
    private val collectHeaderLayout = findView<LinearLayout>(R.id.collect_header_linear_layout)

    private val nameObserver: Observer<String?> = Observer<String?> {
        updateName(it)
    }
    /**
     * A null list is ignored, so the avatar keeps whatever it last showed.
     */
    private val headerObserver: Observer<List<String>?> = Observer<List<String>?> {
        if (it == null) {
            return@Observer
        }

        updateAvatar(it)
    }

    override fun onBind(unit: Unit) {
        pgParameters.viewModel.username.observe(pgParameters.lifecycleOwner, nameObserver)
        pgParameters.viewModel.tags.observe(pgParameters.lifecycleOwner, headerObserver)
        headerImage.background = ContextCompat.getDrawable(context, R.drawable.aos_bg_header_image_default)
    }

    private fun updateName(text: String?) {
        // Null or empty names clear the text at once without touching the view's width.
        if (text.isNullOrEmpty()) {
            userNameView.text = ""
        } else {
            rootView.post {
                // The name may use the header width minus 80dp. For example, a 1000px header at
                // density 3 leaves 1000 - 240 = 760px, so a 900px name is capped at 760 while a
                // 300px name gets exactly 300.
                val maxWidth = collectHeaderLayout.width - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                val textWidth = userNameView.paint.measureText(text)

                if (maxWidth < textWidth) {
                    val params = userNameView.layoutParams
                    params.width = maxWidth
                    userNameView.layoutParams = params
                } else {
                    val params = userNameView.layoutParams
                    params.width = textWidth.toInt()
                    userNameView.layoutParams = params
                }

                userNameView.text = text
            }
        }
    }

    private fun updateAvatar(tags: List<String>) {
        headerImage.loadImage(ImageRequest2(tags).apply {
            this.setPlaceholder(R.drawable.aos_ic_img_signin_defaultavatar)
            setCircle(true)
            build()
        })
    }

    override fun onUnbind() {
        pgParameters.viewModel.apply {
            username.removeObserver(nameObserver)
            tags.removeObserver(headerObserver)
        }
    }
}
