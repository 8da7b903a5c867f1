/*
 * Bundles one feed cell with its tail card metadata and cover; each stays null until assigned.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

class LongTailCardResponse {

    var cell: AbsFeedCell? = null
    var metaData: TailCardMetaData? = null
    var coverItem: TailCardCover? = null
}
