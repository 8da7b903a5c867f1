/*
 * Returns a bound reference to the fragment's config property, read at access time.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun ActivityCreatedConfigRef(fragment: AbsPopupFragment) = fragment::config
