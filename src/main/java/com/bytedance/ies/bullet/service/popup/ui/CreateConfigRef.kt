/*
 * Gives a bound reference to the fragment's config property, read each time.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun CreateConfigRef(fragment: AbsPopupFragment) = fragment::config
