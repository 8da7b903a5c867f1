/*
 * Returns a bound reference to this fragment's act property, read on each access.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun ActRef(fragment: AbsPopupFragment) = fragment::act
