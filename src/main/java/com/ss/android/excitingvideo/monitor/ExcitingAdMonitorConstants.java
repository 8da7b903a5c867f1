/*
 * Declares constants in nested interfaces: string keys for report fields, event names, source tags
 * and integer status and error codes. Every field of an interface is implicitly public static
 * final. The String and int fields are compile-time constants, so callers get the value copied in,
 * and changing a value means recompiling the code that uses it. The two lists are built with
 * Arrays.asList, so they are fixed-size: add and remove throw UnsupportedOperationException, but
 * set still replaces an element. Some strings repeat across groups, such as "error_code" and
 * "video_id", so a value alone does not show which group it came from.
 */
package com.ss.android.excitingvideo.monitor;

import java.util.Arrays;
import java.util.List;

public interface ExcitingAdMonitorConstants {

    interface InvalidValue {

        // 无效值
        long INVALID_DURATION = 10000000L;
    }

    /**
     * The codes run 1 to 4 with no zero, so an int left at its default of 0 matches none of them.
     */
    interface EnterFrom {

        // 激励视频
        int REWARD_TYPE = 1;
        // 横幅广告
        int BANNER_TYPE = 2;
        // 贴片视频
        int PATCH_TYPE = 3;
        // 插屏视频
        int INSERT_TYPE = 4;
    }

    /**
     * The values are snake_case except EXTRA_INFO, STACK_TRACE and PROCESS_NAME, which are
     * camelCase, so copy the exact string when matching or adding a key rather than deriving it
     * from the constant name.
     */
    interface Key {

        //时长相关
        //场景时长
        String DURATION = "duration";
        //总时长
        String TOTAL_DURATION = "total_duration";
        //预加载时长
        String DURATION_LAUNCH = "duration_launch";
        String DURATION_VIEW_RENDER = "duration_view_render";
        String DURATION_PLAYER_RENDER = "duration_player_render";
        String START_TIME = "start_time";
        //渲染时长
        String DURATION_RENDER = "duration_render";
        String INSPIRE_TIME = "inspire_time";
        String DURATION_CACHE_DATA = "duration_cache_data";
        String DURATION_NET_REQUEST = "duration_net_request";
        /**
         * The VIDEO_BUFFER_* constants map to strings without the "video_" prefix, for example
         * VIDEO_BUFFER_CODE gives "buffer_code". Search by value, not by constant name.
         */
        String VIDEO_BUFFER_AFTER_FIRST_FRAME = "buffer_after_first_frame";
        String VIDEO_BUFFER_CODE = "buffer_code";
        String VIDEO_BUFFER_REASON = "buffer_reason";
        String VIDEO_BUFFER_ACTION = "buffer_action";
        String VIDEO_PRE_RENDER = "video_pre_render";
        //lynx模板加载时长
        String DURATION_LYNX_TEMPLATE_LOAD = "duration_lynx_template_load";
        //第一帧
        String FIRST_FRAME = "first_frame";
        String FST_FRAME_DURATION = "fst_frame_duration";
        String PLAYER_FIRST_FRAME = "player_first_frame";
        //播放时长
        String PLAY_DURATION = "play_duration";
        //观看时长
        String WATCHED_TIME = "watched_time";
        //播放时长状态，详见{@link PlayDurationStatus}
        String PLAY_DURATION_STATUS = "play_duration_status";
        //播放状态，详见{@link PlayStatus}
        String PLAY_STATUS = "play_status";

        String PLAY_PROGRESS = "play_progress";

        //error info
        String ERROR_CODE = "error_code";
        String ERROR_MSG = "error_msg";
        String ERROR_DESC = "error_desc";
        //接口返回错误码
        String HTTP_CODE = "http_code";
        //网络状态
        String NET_STATUS = "net_status";
        String EXCEPTION_INFO = "exception_info";
        String STACK_TRACE = "stackTrace";
        String PROCESS_NAME = "processName";
        //其他
        String LOG_EXTRA = "log_extra";
        String AD_ID = "ad_id";
        String CREATOR_ID = "creator_id";
        String AD_COUNT = "ad_count";
        String APP_ID = "app_id";
        String APP_NAME = "app_name";
        String SDK_VERSION = "sdk_version";
        /**
         * The value is "status"; the _KEY suffix appears only in the constant name.
         */
        String STATUS_KEY = "status";
        String GECKO_READY = "gecko_ready";
        String AD_FROM = "ad_from";

        String IS_AD_EVENT = "is_ad_event";

        String EXTRA_INFO = "extraInfo";

        String CACHE_FROM = "cache_from";

        String URL = "url";

        String VALUE = "value";

        String EFFECTIVE_TIME = "effective_time";

        String VIDEO_GROUP_ID = "video_group_id";

        /**
         * Same string as VideoSourceType.VIDEO_ID, and a different key from VID, whose value is
         * "vid".
         */
        String VIDEO_ID = "video_id";

        String BUSINESS_CODE = "business_code";

        String CREATIVE_ID = "creative_id";

        String IS_PRELOAD = "is_preload";

        String DEFAULT_RESOLUTION  = "default_resolution";

        String DURATION_FALLBACK = "duration_fallback";

        String LOGID = "logid";

        /**
         * Five fixed-size entries. The list cannot grow or shrink, but set on it changes the
         * shared instance for every user.
         */
        List<String> BIT_RATE_RESULT_KEYS = Arrays.asList(
                "audio_bitrarte",
                "video_bitrarte",
                "select_reason",
                "speed",
                "error_code"
        );

        String VIDEO_BIT_RATE_OPEN = "bit_rate_open";

        String VIDEO_SOURCE_TYPE = "video_source_type";

        String PARAMS_FOR_SPECIAL = "params_for_special";

        String RESULT_EXTRA = "result_extra";

        String STYLE_INFO = "style_info";

        String RESOLUTION = "resolution";

        String IS_LYNX = "is_lynx";

        String REWARD_AD_TYPE = "reward_ad_type";

        String VID = "vid";

        /**
         * The constant is named NEW_AD_INFO but its value is plain "ad_info".
         */
        String NEW_AD_INFO = "ad_info";

        String LYNX_STATUS = "lynx_status";

        String TEMPLATE_URL = "template_url";

        String IS_REBACK = "is_reback";
        String REFER = "refer";

        String IS_SUCCESS = "is_success";

        String STAY_DURATION = "stay_duration";

        String HAS_V3 = "has_v3";

        String REWARDED_TIMES = "rewarded_times";
        String TIMESTAMP = "timestamp";
        String REQUEST_ID = "request_id";
        String STYLE_ID = "style_id";
        String ENTER_FROM = "enter_from";
    }

    /**
     * Every value here starts with "bdar_". BDAR_SHOW_EVENT and BDAR_SHOW are two distinct names,
     * so pick the right one.
     */
    interface EventName {

        //激励视频
        String BDAR_SHOW_EVENT = "bdar_show_event";

        // 广告展示
        String BDAR_SHOW = "bdar_show";

        // 广告关闭
        String BDAR_CLOSE = "bdar_close";

        // 广告点击
        String BDAR_CLICK = "bdar_click";

        // 获取奖励回调
        String BDAR_RECEIVE_AWARD = "bdar_receive_award";

        // 首帧
        String BDAR_FIRST_FRAME = "bdar_first_frame";

        // 视频首帧播放
        String BDAR_VIDEO_FIRST_FRAME = "bdar_video_first_frame";

        // 有效播放
        String BDAR_VIDEO_PLAY_EFFECTIVE = "bdar_video_play_effective";

        // 没有调用播放
        String BDAR_VIDEO_NOT_CALL_PLAY = "bdar_video_not_call_play";

        // lynx 降级
        String BDAR_LYNX_FALLBACK = "bdar_lynx_fallback";

        // 发送日志信息
        String BDAR_LOG_INFO = "bdar_log_info";

        // lynx jsb调用错误
        String BDAR_LYNX_JSB_ERROR = "bdar_lynx_jsb_error";

        // sdk回调错误
        String BDAR_SDK_CALLBACK_ERROR = "bdar_sdk_callback_error";

        String BDAR_LYNX_TEMPLATE_LOAD_TIME = "bdar_lynx_template_load_time";

        String BDAR_FETCH_TEMPLATE_DATA = "bdar_fetch_template_data";

        String BDAR_LOAD_TEMPLATE_ERROR = "bdar_load_template_error";

        String BDAR_LYNX_RENDER_ERROR = "bdar_lynx_render_error";

        String BDAR_VIDEO_LOAD_ERROR = "bdar_video_load_error";

        String BDAR_INVAILD_AD_MODEL = "bdar_invaild_ad_model";

        String BDAR_VIDEO_BUFFER_STATUS = "bdar_video_buffer_status";

        String BDAR_LYNX_RENDER_TIME = "bdar_lynx_render_time";

        String BDAR_BIT_RATE_SELECT = "bdar_bit_rate_select";

        String BDAR_AD_REQUEST = "bdar_ad_request";

        String BDAR_AD_TO_HOST = "bdar_ad_to_host";

        String BDAR_AD_FROM_HOST = "bdar_ad_from_host";

        String BDAR_WEB_LOAD = "bdar_web_load";

        String BDAR_AD_EXPIRED = "bdar_ad_expired";
    }

    /**
     * The same origins are numbered differently than in TemplateDataCacheFrom: pack is 0 here and
     * 1 there, gecko 1 and 2, URL 2 and 3. Converting between the two needs an explicit mapping,
     * not reuse of the int.
     */
    interface TemplateDataSource {

        int FROM_PACK = 0;

        int FROM_GECKO = 1;

        int FROM_URL = 2;

        int FROM_URL_RELOAD = 3;

        int FROM_CACHE = 4;

        /**
         * This lies outside the 0 to 4 range of the real sources, so range checks on those sources
         * exclude it.
         */
        int NO_DATA = -10;
    }

    interface TemplateDataCacheFrom {

        /**
         * The default of -1 sits below the three real origins, 1 to 3.
         */
        int DEFAULT = -1;

        int FROM_PACK = 1;

        int FROM_GECKO = 2;

        int FROM_URL = 3;
    }


    /**
     * The states run 1 to 6 with no zero value.
     */
    interface PlayStatus {

        int FIRST_FRAME_BEFORE = 1;

        int LOADING = 2;

        int PLAYING = 3;

        int PAUSING = 4;

        int FAILED = 5;

        int SUCCESS = 6;
    }

    /**
     * The states run 1 to 5. NOT_CALL_PLAY is the highest code, not the first, even though no play
     * call comes first in time.
     */
    interface PlayDurationStatus {
        int PLAYER_NOT_START_PLAYING = 1;

        int NOT_RECEIVE_AWARD = 2;

        int RECEIVE_AWARD = 3;

        int PLAY_COMPLETE = 4;

        int NOT_CALL_PLAY = 5;
    }

    /**
     * The states run 1 to 4 in load-then-render order.
     */
    interface LynxStatus {
        // lynx模板开始加载
        int LOADING = 1;

        // lynx模板加载失败
        int LOADING_FAILED = 2;

        // lynx模板加载成功
        int LOADING_SUCCESS = 3;

        // lynx渲染开始
        int START_RENDER = 4;
    }

    // 视频来源类型标签
    interface VideoSourceType {

        String VIDEO_ID = "video_id";

        String VIDEO_MODEL = "video_model";

        String UNKNOWN = "unknown";
    }

    // 激励视频打点相关标签
    interface VideoTag {

        /**
         * Holds the values of REWARD_LYNX and REWARD_NA but not REWARD_PRE_RENDER. It is
         * fixed-size.
         */
        List<String> SUBTAG_REWARD_LIST = Arrays.asList("reward_lynx", "reward");

        // 激励视频 标签
        String TAG = "reward_ad";

        // 渲染类型
        String REWARD_NA = "reward";

        String REWARD_LYNX = "reward_lynx";

        String REWARD_PRE_RENDER = "reward_pre_render";

        String BANNER_SUBTAG = "banner";

        String PATCH_SUBTAG = "patch";

        String X_VIEW_SUBTAG = "xview";

        /**
         * A fixed-size list of three entries.
         */
        List<String> MAIN_AD_FROM_LIST = Arrays.asList("game", "task", "box");
    }

    /**
     * Fail is 0 and success is 1, the usual boolean-as-int encoding.
     */
    interface Success {

        int NEW_FAIL = 0;

        int NEW_SUCCESS = 1;
    }

    /**
     * The codes run 1 to 22 without gaps, so the next free code is 23.
     */
    interface LogInfoErrorCode {
        int ERROR_PRELOAD_ACTION = 1;

        int ERROR_OPTIONAL_VIDEO = 2;

        int ERROR_VIDEO_AD_NULL = 3;

        int ERROR_VIDEO_AD_LYNX_NULL = 4;

        int ERROR_VIDEO_ENTER_LIVE_AVAILABLE = 5;

        int ERROR_VIDEO_ENTER_LIVE_NOT_AVAILABLE = 6;

        int ERROR_VIDEO_NATIVE = 7;

        int ERROR_VIDEO_PRELOAD_SUCCESS = 8;

        int ERROR_VIDEO_PRELOAD_FAILED = 9;

        int ERROR_VIDEO_PRELOAD_HIT = 10;

        int ERROR_NEXT_REWARD_VIDEO_PRELOAD = 11;

        int ERROR_VIDEO_MORE_REWARD = 12;

        int ERROR_DYNAMIC_AD_FALLBACK_WITHOUT_VIDEO = 13;

        int ERROR_VIDEO_CHECK_LIVE_AVAILABLE = 14;
        int ERROR_VIDEO_CHECK_LIVE_NOT_AVAILABLE = 15;
        int ERROR_ROUTER_DEPEND = 16;
        int ERROR_OPEN_WEB_LISTENER = 17;
        int ERROR_TRACK_URL_LISTENER_NOT_IMPLEMENTED = 18;
        int ERROR_FRAGMENT_NO_ATTACH = 19;
        int ERROR_ACTIVITY_RESTORE = 20;
        int ERROR_VIDEO_STATUS_EXCEPTION = 21;

        int ERROR_START_ACTIVITY = 22;
    }

    /**
     * Start is 1 and end is 2, with no zero state.
     */
    interface BufferStatus {

        // 开始卡顿
        int START = 1;

        // 结束卡顿
        int END = 2;
    }

    /**
     * Zero means a normal call. The failures run 1 to 31 without gaps, so the next free code is
     * 32.
     */
    interface JSBErrorCode {

        // 正常调用
        int ERROR_NO = 0;

        int ERROR_TRACK = 1;

        int ERROR_TRACK_V3 = 2;

        int ERROR_OPEN_LINK = 3;

        int ERROR_OPEN_WEB_URL = 4;

        int ERROR_OPEN_PLAYABLE_URL = 5;

        int ERROR_OPEN_SCHEME = 6;

        int ERROR_DOWNLOAD_APP = 7;

        int ERROR_STAY_TITLE = 8;

        int ERROR_OPEN_EXPANDABLE_POPUP = 9;

        int ERROR_CLOSE_PLAYABLE_URL = 10;

        int ERROR_OPEN_SLIDE_URL = 11;

        int ERROR_CLOSE_SLIDE_URL = 12;

        int ERROR_ANDROID_AD_LYNX = 13;

        int ERROR_REMOVE = 14;

        int ERROR_NEXT_REWARD_VIDEO = 15;

        int ERROR_NEXT_REWARD_INFO = 16;

        int ERROR_FETCH = 17;

        int ERROR_OPEN_COMMON_WEB_VIEW = 18;

        int ERROR_CLOSE_COMMON_WEB_VIEW = 19;

        int ERROR_REMOVE_STORAGE = 20;

        int ERROR_SET_STORAGE = 21;

        int ERROR_GET_STORAGE = 22;

        int ERROR_NOTIFY_STATUS = 23;

        int ERROR_OPEN_FEEDBACK_PANEL = 24;

        int ERROR_DID_CLICK_AD = 25;

        int ERROR_OPEN_REWARD_VIDEO = 26;

        int ERROR_VIBRATE= 27;

        int ERROR_COPY_TO_CLIPBOARD = 28;

        int ERROR_ENTER_LIVE = 29;

        int ERROR_NEXT_REWARD_VIDEO_PRELOAD = 30;

        int ERROR_SEND_REWARD = 31;
    }
}
