/*
 * Comment callback for ads that inherits all behaviour from DefaultCommentCallback unchanged.
 */
package com.evsaria.android.superb.m_ad

import com.evsaria.android.i_comment.callback.DefaultCommentCallback

class AdCommentCallback internal constructor() : DefaultCommentCallback()
