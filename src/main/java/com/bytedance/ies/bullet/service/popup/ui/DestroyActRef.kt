/*
 * Returns a bound reference to the fragment's act property, read when accessed.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun DestroyActRef(fragment: AbsPopupFragment) = fragment::act
