package com.bytedance.awemeopen.bizmodels.share

/** How a share panel ended, as the SDK's pages receive it. */
enum class ShareResult {
    Success,
    Fail,
    Cancel
}
