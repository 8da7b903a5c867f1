package com.bytedance.awemeopen.export.api.extra

interface ExtraMarker {
    // marker interface
}
