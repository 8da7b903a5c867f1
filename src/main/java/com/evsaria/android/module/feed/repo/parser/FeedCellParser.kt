package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.business_utils.parser.BaseModelParser
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import org.json.JSONObject

/** Reads one feed cell (the data of bds/cell/detail) through FeedCellFactory; an unknown cell type is a data error. */
class FeedCellParser : BaseModelParser<AbsFeedCell>() {
    override fun parseJson(json: JSONObject): AbsFeedCell? {
        return FeedCellFactory.parseCell(json, true)
    }
}
