package com.bytedance.awemeopen.share.serviceapi

/** How the host's share panel ended. */
enum class AoShareResult {
    Success,
    Fail,
    Cancel
}
