/*
 * Gives a bound reference to this fragment's config property, read whenever accessed.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun BulletContextConfigRef(fragment: AbsPopupFragment) = fragment::config
