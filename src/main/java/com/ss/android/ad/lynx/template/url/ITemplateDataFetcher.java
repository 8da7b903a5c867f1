package com.ss.android.ad.lynx.template.url;

/** Downloads an ad template by url (when it is not in the template store). */
public interface ITemplateDataFetcher {
    byte[] fetch(String templateUrl) throws Exception;
}
