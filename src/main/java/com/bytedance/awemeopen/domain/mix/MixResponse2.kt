package com.bytedance.awemeopen.domain.mix

/** The mix detail response (/mix/detail): callers name MixInfoResponse this way. */
typealias MixResponse2 = MixInfoResponse
