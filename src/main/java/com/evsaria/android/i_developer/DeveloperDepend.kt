package com.evsaria.android.i_developer

/**
 * What the host app gives the developer tools (IDeveloperService.init). The tools module is not in
 * the code, so no member of it is called yet.
 */
interface DeveloperDepend
