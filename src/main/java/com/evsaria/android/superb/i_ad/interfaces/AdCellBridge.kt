/*
 * Fixes the holder type of AdCellDependency to IFeedViewHolder, so implementers need no type
 * parameter.
 */
package com.evsaria.android.superb.i_ad.interfaces

import com.evsaria.android.superb.i_ad.docker.depend.AdCellDependency
import com.evsaria.superb.i_feedui_common.interfaces.IFeedViewHolder

interface AdCellBridge : AdCellDependency<IFeedViewHolder>
