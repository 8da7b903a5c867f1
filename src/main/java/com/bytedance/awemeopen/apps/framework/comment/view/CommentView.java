/*
 * Callbacks a list view receives when a comment load, tagged by its request id, succeeds or fails.
 */
package com.bytedance.awemeopen.apps.framework.comment.view;

import com.bytedance.awemeopen.apps.framework.base.mvp.BaseListView;

public interface CommentView extends BaseListView {
    void onLoadSuccess(String requestId);

    void onLoadFailure(String requestId, Exception error);
}
