package com.evsaria.android.superb.m_ad.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.evsaria.android.superb.i_ad.interfaces.NoSplashPage
import com.evsaria.android.superb.m_ad.interfaces.SplashAdFragment

/**
 * The hot-start splash: opened over the app when it comes back to the foreground
 * (AdService.startAdSplashActivity); holds the splash fragment, which closes it when the splash
 * ends.
 */
class SplashAdActivity : FragmentActivity(), NoSplashPage {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(container.id, SplashAdFragment())
                    .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // The splash cannot be left with back; it ends by itself or by its skip button.
    }
}
