package com.bytedance.awemeopen.apps.framework.event

/**
 * 空事件
 */
class EmptyEvent
