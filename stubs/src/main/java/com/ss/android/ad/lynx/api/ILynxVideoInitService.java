// Stand-in for the ad Lynx API's video service of a Lynx page (com.ss.android.ad.lynx.api.ILynxVideoInitService):
// what ILynxVideoInitServiceCreator makes for the page's video element.
package com.ss.android.ad.lynx.api;

public interface ILynxVideoInitService {
}
