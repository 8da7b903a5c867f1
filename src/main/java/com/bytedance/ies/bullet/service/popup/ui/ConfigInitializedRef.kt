/*
 * Returns a reference bound to this fragment's config property, evaluated on access.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun ConfigInitializedRef(fragment: AbsPopupFragment) = fragment::config
