/*
 * Keeps the labels of the first two profile tabs in step with the user observed from the view
 * model. Each emission is cached, and refreshTabTitles then rewrites tab 0 with the works count
 * and tab 1 with either the likes count or a lock icon. onBind starts observing and onUnbind
 * removes the observer.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.tablayout.DmtTabLayout
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.profile.view.ProfileTabView
import com.bytedance.awemeopen.bizmodels.profile.User

/***
 * 用户主页Tab栏
 */
class ProfileTabPresenter(pgParameters: UserProfilePgParameters) :
    BasePresenter<Unit>(pgParameters.fragmentView) {

    private val presenterParams = pgParameters
    private val tabLayout: DmtTabLayout = findView(R.id.user_profile_tab_layout)

    private var userProfile: User? = null

    private val profileObserver = Observer<User> { profile ->
        userProfile = profile
        refreshTabTitles()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBind(unit: Unit) {
        presenterParams.viewModel
            .getUserLiveData()
            .observe(presenterParams.lifecycleOwner, profileObserver)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun refreshTabTitles() {
        val profile: User? = this.userProfile
        // Before any profile arrives, both tabs show their plain labels without counts.
        if (profile == null) {
            tabLayout.getTabAt(0)?.setText("作品")
            tabLayout.getTabAt(1)?.setText("喜欢")
        } else {
            // Example: awemeCount 12 gives 作品 12. getTabAt returns null for a missing tab, and the
            // safe call then skips that tab.
            tabLayout.getTabAt(0)?.setText("作品 ${profile.awemeCount}")
            // A visible favourites list shows the count and passes null in place of the lock
            // drawable. A hidden list shows the bare label with the lock icon. The drawable is set
            // only when the tab's custom view is a ProfileTabView.
            if (profile.isShowFavoriteList) {
                tabLayout.getTabAt(1)?.apply {
                    setText("喜欢 ${profile.favoritingCount}")
                    (this.getCustomView() as? ProfileTabView)?.setDrawableRight(null)
                }
            } else {
                tabLayout.getTabAt(1)?.apply {
                    setText("喜欢")
                    (this.getCustomView() as? ProfileTabView)?.setDrawableRight(
                        context.resources.getDrawable(
                            R.drawable.aos_profile_ic_tab_locked,
                        ),
                    )
                }
            }
        }
    }

    override fun onUnbind() {
        presenterParams.viewModel
            .getUserLiveData()
            .removeObserver(profileObserver)
    }
}
