package com.bytedance.awemeopen.apps.framework.event

/**
 * 自动播放动作事件
 */
class AutoPlayActionEvent(val action: AutoPlayAction)
