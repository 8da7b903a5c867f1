package com.evsaria.android.social.base.applog_impl.core

/** The AppLog front's own privacy state until the app's config brings its controller: not granted. */
class DefaultPrivacyManager : PrivacyControllerImpl()
