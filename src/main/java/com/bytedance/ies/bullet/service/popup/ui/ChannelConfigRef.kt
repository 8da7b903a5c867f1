/*
 * Produces a bound reference to the fragment's config property, read each access.
 */
package com.bytedance.ies.bullet.service.popup.ui

internal fun ChannelConfigRef(fragment: AbsPopupFragment) = fragment::config
