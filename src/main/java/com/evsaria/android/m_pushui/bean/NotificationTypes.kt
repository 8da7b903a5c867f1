package com.evsaria.android.m_pushui.bean

/** Which notification prompt PushDialogManager showed last. */
enum class NotificationTypes {
    UNKNOWN,
    /** The prompt that leads to the system notification switch. */
    SYSTEM_NOTIFICATION,
    /** Notifications were already on: the in-app "don't miss great content" case. */
    APP_WONDERFUL_CONTENT_NOTIFICATION
}
