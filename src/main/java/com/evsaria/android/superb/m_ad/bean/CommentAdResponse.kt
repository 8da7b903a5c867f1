package com.evsaria.android.superb.m_ad.bean

/**
 * One answer of the comment-ad API as CommentAdLoader caches it per comment position.
 */
class CommentAdResponse
