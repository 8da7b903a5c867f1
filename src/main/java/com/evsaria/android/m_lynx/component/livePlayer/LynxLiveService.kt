/*
 * Hands out Lynx live templates: every call builds a new LynxFeedLiveView or
 * LynxLivePlayerTemplate, using the application context from ContextSupplier whenever the caller
 * passes null.
 */
package com.evsaria.android.m_lynx.component.livePlayer

import android.content.Context
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.i_live_saas.ILiveLynxTemplate
import com.evsaria.android.i_live_saas.ILiveShortPlayLynxTemplate
import com.evsaria.android.i_live_saas.ILynxLiveService

class LynxLiveService: ILynxLiveService {
    override fun getLiveLynxTemplate(context: Context?): ILiveLynxTemplate {
        return LynxFeedLiveView(context ?: ContextSupplier.application)
    }

    override fun getShortPlayLiveLynxTemplate(context: Context?): ILiveShortPlayLynxTemplate {
        return LynxLivePlayerTemplate(context ?: ContextSupplier.application)
    }
}
