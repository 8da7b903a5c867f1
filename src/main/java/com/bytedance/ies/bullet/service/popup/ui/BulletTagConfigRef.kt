/*
 * Returns a reference bound to this fragment's config property, read on access.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun BulletTagConfigRef(fragment: AbsPopupFragment) = fragment::config
