package com.bytedance.awemeopen.common.comment

import com.bytedance.awemeopen.domain.base.callback.FinishCallback
import com.bytedance.awemeopen.domain.base.callback.StartCallback
import com.bytedance.awemeopen.domain.base.callback.VoidCallback

// 删除评论
interface CommentDataSource : VoidCallback, FinishCallback, StartCallback {
}
