package com.bytedance.awemeopen.apps.framework.base.mvp.list

import com.bytedance.awemeopen.apps.framework.base.mvp.BaseListView

/** A list page's view contract. */
interface ListView2 : BaseListView
