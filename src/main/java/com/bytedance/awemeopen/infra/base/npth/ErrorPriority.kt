package com.bytedance.awemeopen.infra.base.npth

/** How serious a reported SDK error is: p0 the worst. */
enum class ErrorPriority(val priorityNum: Int) {
    p0(0),
    p1(1),
    p2(2)
}
