/*
 * Models the reply-list row for a parent comment. The constructor copies the parent's reply cids
 * into replyIds and derives the total, offset and loaded count from the parent's reply list. It
 * gives the row a cid built from the parent cid and index, and carries over the parent's
 * replyCommentTotal as its cursor. Setters then adjust the paging state.
 */
package com.bytedance.awemeopen.apps.framework.comment.model;

import com.bytedance.awemeopen.bizmodels.comment.Comment2;

public class CommentReplyItem extends Comment2 {

    private int itemType;
    private String replyIds = "";//当前评论二级回复的cid列表，用","连接
    private long offset; //当前获取二级回复的偏移量
    private boolean hasMore = true; //二级回复列表是否还有更多
    private int replyCount; //当前回复列表展示的数量
    private int index;
    private int totalCount;
    private String parentId;

    public CommentReplyItem(Comment2 comment2, int index) {
        super();
        this.index = index;
        setLevel(11);
        parentId = comment2.cid;
        // E.g. parent cid "123" at index 2 gives "123-2", distinct for each index under one
        // parent.
        this.cid = parentId + "-" + index;
        // With no reply list, replyIds stays empty and offset, replyCount and totalCount stay 0.
        if (comment2.replyComments != null) {
            int listSize = comment2.replyComments.size();
            StringBuilder builder = new StringBuilder();
            //拼接二级列表cid，以","隔开
            for (int i = 0; i < listSize; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                // E.g. replies with cids a, b and c give "a,b,c".
                builder.append(comment2.replyComments.get(i).cid);
            }
            this.replyIds = builder.toString();
            //折叠总数
            Integer replyFoldCount = comment2.getReplyCollapseCount();
            if (replyFoldCount != null) {
                totalCount = replyFoldCount.intValue();
            } else {
                totalCount = listSize;//无折叠
            }
            // E.g. 3 replies give offset 2; an empty list gives 0 rather than -1.
            this.offset = Math.max(0, listSize - 1);//最后一条回复的偏移量
            this.replyCount = listSize;//当前回复列表加载的数量
        }
        // Stores the parent's replyCommentTotal into this item's own replyCommentTotal field.
        this.setCursor(comment2.replyCommentTotal);
    }

    public int getIndex() {
        return index;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getReplyIds() {
        return replyIds;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        // Negative counts clamp to 0, whereas addReplyCount adds without clamping.
        this.replyCount = Math.max(replyCount, 0);
    }

    public void addReplyCount(int count) {
        this.replyCount += count;
    }

    public void setCursor(long anchor) {
        this.replyCommentTotal = anchor;
    }

    public String getParentId() {
        return parentId;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
