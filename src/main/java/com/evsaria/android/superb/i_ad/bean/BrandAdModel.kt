/*
 * Extends AdModel with one extra integer, interceptFlag, which starts at zero.
 */
package com.evsaria.android.superb.i_ad.bean

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel

class BrandAdModel : AdModel() {
    var interceptFlag: Int = 0
}
