package com.evsaria.android.mi.usercenter.model;

/**
 * A hashtag the server recommends under the followed-hashtag list; same fields as a followed one.
 */
public class RecommendHashTagInfo extends HashTagSchemaInfo {
}
