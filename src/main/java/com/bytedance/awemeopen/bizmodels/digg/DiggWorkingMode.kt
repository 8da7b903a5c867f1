package com.bytedance.awemeopen.bizmodels.digg

/** Whether a like is only kept on the device or sent to the server. */
enum class DiggWorkingMode {
    LOCAL_MODE,
    SERVER_MODE
}
