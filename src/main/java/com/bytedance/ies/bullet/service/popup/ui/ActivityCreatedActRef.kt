/*
 * Returns a bound reference to the fragment's act property, giving its current value.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun ActivityCreatedActRef(fragment: AbsPopupFragment) = fragment::act
