/*
 * Factory that returns a live or short-play template for a possibly null context.
 */
package com.evsaria.android.i_live_saas

import android.content.Context

interface ILynxLiveService {
    fun getLiveLynxTemplate(cxt: Context?): ILiveLynxTemplate
    fun getShortPlayLiveLynxTemplate(cxt: Context?): ILiveShortPlayLynxTemplate
}
