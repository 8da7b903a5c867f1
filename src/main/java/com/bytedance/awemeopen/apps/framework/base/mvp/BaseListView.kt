package com.bytedance.awemeopen.apps.framework.base.mvp

/** The view side a [BasePresenter] attaches to. */
interface BaseListView
