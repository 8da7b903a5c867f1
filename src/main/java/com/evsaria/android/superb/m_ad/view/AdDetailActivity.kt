/*
 * start() packs a JumpConfig into extras through AdDetailFragment.createArguments. onCreate hands
 * those extras unchanged to a new AdDetailFragment in a container built in code, so the fragment
 * reads the same keys the companion wrote.
 */
package com.evsaria.android.superb.m_ad.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.evsaria.android.superb.m_ad.bean.JumpConfig

/**
 * The ad detail page on its own screen (an ad click that goes to the detail): an AdDetailFragment
 * for the clicked ad.
 */
class AdDetailActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        // After recreation the fragment manager restores the fragment itself, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            val fragment = AdDetailFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, config: JumpConfig) {
            val intent = Intent(context, AdDetailActivity::class.java).apply {
                putExtras(AdDetailFragment.createArguments(config))
                // A context that is not an Activity has no task to start into, so it needs
                // NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
}
