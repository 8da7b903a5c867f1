/*
 * Mutable author counts that each start as null until the caller sets them.
 */
package com.bytedance.awemeopen.common.author

class AuthorStats {
    var followCount: Int? = null;
    var fansCount: Int? = null;
    var likeCount: Int? = null;
}
