package com.evsaria.android.social.base.sharebase.sharelet;

/**
 * 描述：可分享对象
 */
public interface Sharelet {

}
