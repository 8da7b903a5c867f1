// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.ui.common.AbsBulletContainerActivity): an Activity that shows
// one Bullet container filling the screen and loads the schema uri it was started with (its intent data) under
// the Activity's bid.
package com.bytedance.ies.bullet.ui.common

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter

abstract class AbsBulletContainerActivity : AppCompatActivity() {
    private var containerView: BulletContainerView? = null

    open fun getBid(): String = ServiceCenter.DEFAULT_BID

    fun getBulletContext(): BulletContext? = containerView?.bulletContext

    fun getBulletContainerView(): BulletContainerView? = containerView

    /** The view with the given id in this Activity. */
    open fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = BulletContainerView(this)
        view.bind(getBid())
        containerView = view
        setContentView(view)
        intent?.data?.let { view.loadBulletUri(it, intent?.extras) }
    }

    override fun onDestroy() {
        containerView?.release()
        containerView = null
        super.onDestroy()
    }
}
