package com.evsaria.android.m_push.intercept

/** Told when the push wake-up crash count is reset (ResetCrashCountAction), so it can clear its own state. */
interface InterceptCallback {
    fun reset()
}
