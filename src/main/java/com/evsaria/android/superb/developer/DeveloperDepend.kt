package com.evsaria.android.superb.developer

/** The app's side of the developer tools, handed to IDeveloperService.init on debug channels. */
class DeveloperDepend : com.evsaria.android.i_developer.DeveloperDepend
