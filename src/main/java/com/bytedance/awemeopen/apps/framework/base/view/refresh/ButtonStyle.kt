package com.bytedance.awemeopen.apps.framework.base.view.refresh

/** Look of an error view's button (ErrorViewConfig.buttonStyle); no style is chosen yet anywhere. */
enum class ButtonStyle
