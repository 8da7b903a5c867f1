// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.base.api.LogLevel): log levels of the Bullet logger.
package com.bytedance.ies.bullet.service.base.api

enum class LogLevel { V, D, I, W, E }
