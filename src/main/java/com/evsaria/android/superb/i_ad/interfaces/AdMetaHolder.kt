package com.evsaria.android.superb.i_ad.interfaces

interface AdMetaHolder {
    /**
     * Nested marker with no members, referenced as AdMetaHolder.AdMeta2.
     */
    interface AdMeta2
}
