/*
 * Builds a StatusView action that, once invoked, calls reLoadUri on the given container view to
 * reload its content.
 */
package com.bytedance.ies.bullet.service.popup.ui

import com.bytedance.ies.bullet.service.base.StatusView
import com.bytedance.ies.bullet.ui.common.BulletContainerView

internal fun StatusView.ReloadUriAction(fragment: AbsPopupFragment, view: BulletContainerView): () -> Unit = { view.reLoadUri() }
