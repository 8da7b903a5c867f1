/*
 * Builds the display title for a feed item's music line and tells an optional TitleCallback
 * whether a Music was present. A non-empty customTitle on the Aweme wins. Otherwise the title and
 * author fill the aos_music_title_with_music string, and a matched PGC sound's title and author
 * are added in full-width parentheses only when every check passes. Without music, the default
 * music label and the author's nickname fill aos_music_title.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.text.TextUtils
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.music.Music
import com.bytedance.awemeopen.bizmodels.profile.User


object MusicTitleHelper {

    private fun isTitleOverridden(music: Music, aweme: Aweme): Boolean {
        return false
    }

    fun buildMusicTitle(
        context: Context,
        music: Music?,
        author: User?,
        aweme: Aweme,
        titleCallback: TitleCallback? = null
    ): String {
        val sb: String
        if (music != null) {
            if (!TextUtils.isEmpty(aweme.customTitle)) {
                sb = aweme.customTitle ?: ""
            } else if (!isTitleOverridden(music, aweme)) {
                val urlList = music.playUrl?.urlList
                // Any one of these gives the plain title: music is hidden, there is no matched
                // sound or its title is empty, status is 0, or the play URL list is null or holds
                // only nulls.
                if (aweme.isMusicHidden || music.matchedPgcSound == null || TextUtils.isEmpty(music.matchedPgcSound?.getTitleAndAuthor())
                    || music.status == 0 || urlList == null || urlList.filterNotNull().isEmpty()) {
                    sb = context.resources.getString(
                        R.string.aos_music_title_with_music,
                        music.title,
                        music.author
                    )
                } else if (author == null || author.isGovMediaVip) {
                    sb = context.resources.getString(
                        R.string.aos_music_title_with_music,
                        music.title,
                        music.author
                    )
                } else {
                    sb =
                        context.resources.getString(R.string.aos_music_title_with_music, music.title, music.author) +
                        "（" + context.resources.getString(R.string.aos_sound_title_origin) + "：" + music.matchedPgcSound?.getTitleAndAuthor() + "）"
                }
            } else {
                sb = music.title ?: ""
            }
            // Fires for every non-null music, whichever branch built the title, including
            // customTitle.
            titleCallback?.onMusicTitle()
        } else {
            sb = context.resources.getString(
                R.string.aos_music_title,
                context.resources.getString(R.string.aos_music_info_default),
                author?.nickname ?: ""
            )
            titleCallback?.onNoMusic()
        }
        return sb
    }

    interface TitleCallback {
        fun onMusicTitle()
        fun onNoMusic()
    }
}
