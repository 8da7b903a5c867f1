package com.ss.android.ad.lynx.template.gecko;

/** Reads ad templates out of the Gecko template store. */
public interface IGeckoTemplateService {
    /** The template file's bytes under the store's channel, or null when it is not there. */
    byte[] getTemplateData(String channel, String path);
}
