/*
 * Declares a CompletionCallbacks subtype for comment actions that adds no members.
 */
package com.bytedance.awemeopen.domain.comment

import com.bytedance.awemeopen.domain.base.CompletionCallbacks

class CommentActionRepo : CompletionCallbacks()
