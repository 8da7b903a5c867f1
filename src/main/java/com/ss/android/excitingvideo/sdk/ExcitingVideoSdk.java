/*
 * Holds the SDK's shared constants in a class that cannot be instantiated: log tags, numeric error
 * codes, server base addresses and endpoint paths, and the ad request type values. Nothing here
 * has state or behaviour, and other code reads these static finals directly.
 */
package com.ss.android.excitingvideo.sdk;

public class ExcitingVideoSdk {

    public static final String TAG = "ExcitingVideoSdk";

    public static final String ALOG_TAG = "bdar_reward_log";

    /**
     * Private, so the class serves only as a namespace for its static constants and nested
     * constant classes.
     */
    private ExcitingVideoSdk() {

    }

    public static class ErrorCode {

        /**
         * 网络异常
         */
        public static final int NETWORK_ERROR = 1;

        /**
         * 解析异常
         */
        public static final int JSON_PARSER_ERROR = 3;
        /**
         * dataList为空
         */
        public static final int AD_EMPTY = 4;
        /**
         * dataList中的对象类型错误
         */
        public static final int AD_INVALID = 5;

        /** 播放错误 */
        public static final int PLAYING_ERROR = 6;

        /** 请求线程RawResponse为空 */
        public static final int RESPONSE_EMPTY = 7;

        /** Banner 图片加载失败 */
        public static final int BANNER_IMAGE_LOAD_ERROR = 8;

        /** Banner 没有缓存的激励信息 */
        public static final int BANNER_NO_CACHE_AD = 9;

        /** 回调接口为null */
        public static final int LISTENER_NULL = 10;

        /** 激励视频数据错误 */
        public static final int ERROR_VIDEO_DATA = 11;

    }

    /**
     * url常量定义
     */
    public static class UrlConstant {

        public static final String API_PREFIX_URL = "https://service.example";

        public static final String API_PREFIX_URL_V2 = "https://service-v2.example";

        /**
         * Built by appending the path to the prefix, so it ends with a slash. The SUB_URL_*
         * segments below have no leading slash and end with one, so they join to it by plain
         * concatenation.
         */
        public static final String BASE_URL = API_PREFIX_URL + "/api/ad/v1/";

        public static final String BASE_URL_V2 = API_PREFIX_URL_V2 + "/api/ad/v1/";

        public static final String SUB_URL_INSPIRE = "inspire/";

        public static final String SUB_URL_BANNER = "banner/";

        public static final String SUB_URL_PATCH = "patch/";

        /**
         * These three paths begin with a slash, unlike the SUB_URL_* segments, so joining one to
         * BASE_URL as it stands would give a double slash.
         */
        public static final String CAN_REWARD_MORE_URL = "/api/ad/repeatable_reward/v1/can_reward_more";

        public static final String REWARD_ONE_MORE_URL = "/luckycat/aweme/v1/task/excitation_ad/one_more/detail";

        public static final String ACHIEVE_REWARD_ONE_MORE_URL =
                "/luckycat/aweme/v1/task/done/excitation_ad/one_more";
    }

    /**
     * 激励广告请求类型
     * <li>1 小图 2 大图 4 视频
     */
    public static class RequestType {

        /**
         * The values are distinct powers of two, so they can be OR-ed and still be told apart:
         * SMALL_IMAGE | VIDEO is 5.
         */
        public static final int SMALL_IMAGE = 1;

        public static final int BIG_IMAGE = 2;

        public static final int VIDEO = 4;
    }
}
