package com.evsaria.android.i_preload;

import java.util.Map;

/** Builds the play-API URL the data loader fetches a video model from (proto is the video id). */
public interface VideoApiParser {
    String parse(String proto, Map params);
}
