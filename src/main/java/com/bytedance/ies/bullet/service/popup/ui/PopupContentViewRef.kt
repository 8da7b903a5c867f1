/*
 * Returns a bound reference to the fragment's popupContentView property, read on access.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun PopupContentViewRef(fragment: AbsPopupFragment) = fragment::popupContentView
