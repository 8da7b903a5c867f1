/*
 * Declares an interface with no members, which detailBannerAdService returns.
 */
package com.evsaria.android.module.i_lynx

interface LynxDetailBannerAdService {
}
