/*
 * Builds a StatusView action that dismisses the given popup fragment when invoked; nothing runs
 * until the lambda is called.
 */
package com.bytedance.ies.bullet.service.popup.ui

import com.bytedance.ies.bullet.service.base.StatusView
import com.bytedance.ies.bullet.ui.common.BulletContainerView

internal fun StatusView.DismissAction(fragment: AbsPopupFragment, view: BulletContainerView): () -> Unit = { fragment.dismiss() }
