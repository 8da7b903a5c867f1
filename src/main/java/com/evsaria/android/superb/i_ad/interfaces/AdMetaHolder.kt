package com.evsaria.android.superb.i_ad.interfaces

interface AdMetaHolder {
    /**
     * Nested marker with no members, referenced as AdMetaHolder.AdMeta.
     */
    interface AdMeta
}
