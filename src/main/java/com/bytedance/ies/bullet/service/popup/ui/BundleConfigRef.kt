/*
 * Returns a bound reference to the given fragment's config property, read lazily.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun BundleConfigRef(fragment: AbsPopupFragment) = fragment::config
