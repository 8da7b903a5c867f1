/*
 * Keeps a process-wide concurrent map from integer ids to upload tasks.
 */
package com.bytedance.awemeopen.infra.base.net.upload

import java.util.concurrent.ConcurrentHashMap

/**
 * 负责保存当前进程全部的上传任务
 */
object UploadTaskRegistry {

    private val tasks = ConcurrentHashMap<Int, AoUploadTask>()
}
