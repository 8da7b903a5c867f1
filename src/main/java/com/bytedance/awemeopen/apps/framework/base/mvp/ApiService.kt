package com.bytedance.awemeopen.apps.framework.base.mvp

/** The model side (the data source) a [BasePresenter] attaches to. */
interface ApiService
