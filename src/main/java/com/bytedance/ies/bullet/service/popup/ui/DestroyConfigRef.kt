/*
 * Gives a bound reference to the given fragment's config property, read on access.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun DestroyConfigRef(fragment: AbsPopupFragment) = fragment::config
