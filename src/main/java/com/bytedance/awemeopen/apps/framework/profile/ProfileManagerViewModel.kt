package com.bytedance.awemeopen.apps.framework.profile

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel

/**
 * View model of the profile manager page; the page keeps its state (tab, config, host provider) in
 * the fragment, so this holds nothing of its own.
 */
class ProfileManagerViewModel : AosViewModel()
