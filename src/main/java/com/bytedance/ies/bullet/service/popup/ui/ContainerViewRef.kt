/*
 * Returns a bound reference to the fragment's popupContainerView property, read on access.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun ContainerViewRef(fragment: AbsPopupFragment) = fragment::popupContainerView
