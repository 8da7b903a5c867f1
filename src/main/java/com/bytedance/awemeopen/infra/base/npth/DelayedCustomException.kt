package com.bytedance.awemeopen.infra.base.npth

// 仅用于调试环境，以及自定义异常上报延迟抛出
class DelayedCustomException(message: String, cause: Throwable) : Exception(message, cause)
