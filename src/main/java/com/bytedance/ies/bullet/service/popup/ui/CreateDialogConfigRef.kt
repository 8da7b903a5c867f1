/*
 * Returns a bound reference to the fragment's config property, read at access.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun CreateDialogConfigRef(fragment: AbsPopupFragment) = fragment::config
