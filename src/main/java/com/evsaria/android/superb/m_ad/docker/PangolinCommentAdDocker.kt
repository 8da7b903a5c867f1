package com.evsaria.android.superb.m_ad.docker

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.R

/**
 * Comment-list ads that are not the app's own (isNativeAd false, PANGOLIN_AD_COMMENT_VIEW). They
 * carry the same CommentAdModel as native comment ads and are drawn by the same comment ad row.
 */
class PangolinCommentAdDocker : AdBaseDocker() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?): CommentAdDocker.NoteViewHolder {
        return CommentAdDocker.NoteViewHolder(
            inflater.inflate(R.layout.ad_comment_cell_type_note, parent, false), getViewType()
        )
    }

    override fun getViewType(): Int {
        return AdViewType.PANGOLIN_AD_COMMENT_VIEW
    }
}
