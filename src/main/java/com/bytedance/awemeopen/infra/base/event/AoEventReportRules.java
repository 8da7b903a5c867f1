/*
 * Filters and trims event params against a static JSON rule config before an event is sent. check
 * walks the rules in order. The first rule that matches the event and carries actions decides the
 * outcome: sampling may drop the event, then remove_params or only_params edits the params in
 * place. With no config, or when no rule applies, events pass unchanged.
 */
package com.bytedance.awemeopen.infra.base.event;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.awemeopen.infra.base.log.AoLog;

import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AoEventReportRules {

    public static String TAG = "BdpAppEventReportRules";

    private static final String RULES = "rules";
    private static final String ACTIONS = "actions";
    private static final String REMOVE_PARAMS = "remove_params";
    private static final String ONLY_PARAMS = "only_params";
    private static final String SAMPLE_RATE = "sample_rate";
    private static final double DEFAULT_RATE = 1d;
    private static final String EVENT_NAME_PATTERN = "event_name_pattern";
    private static final String EVENT_PARAMS_PATTERN = "event_params_pattern";

    /**
     * Expected shape: {rules:[{event_name_pattern, event_params_pattern:{key:regex},
     * actions:{sample_rate, remove_params, only_params}}]}. Null lets every event through.
     */
    private static JSONObject sEventLogReportConfig = null;


    /**
     * Returns false only when sampling drops the event. Every other path returns true, possibly
     * after editing params.
     */
    public static boolean check(String eventName, JSONObject params) {
        if (sEventLogReportConfig == null) {
            return true;
        }
        if (TextUtils.isEmpty(eventName) || params == null) {
            return true;
        }

        JSONArray rules = sEventLogReportConfig.optJSONArray(RULES);
        if (rules == null) {
            return true;
        }
        for (int i = 0; i < rules.length(); i++) {

            JSONObject rule = rules.optJSONObject(i);

            if (rule == null) {
                continue;
            }

            // 每条规则匹配失败都返回 True
            if (!ruleMatch(rule, eventName, params)) {
                continue;
            }

            // A matching rule without actions does not stop the scan, so a later rule can still
            // apply.
            JSONObject actions = rule.optJSONObject(ACTIONS);

            if (actions == null) {
                continue;
            }

            // Sampling runs before any edits, so a dropped event's params stay untouched.
            if (!isNeedReportAfterSample(actions)) {
                return false;
            }
            String removeParams = actions.optString(REMOVE_PARAMS);

            String onlyParams = actions.optString(ONLY_PARAMS);

            // remove_params takes precedence and only_params is then ignored. The breaks ensure at
            // most one rule edits params.
            if (!TextUtils.isEmpty(removeParams)) {
                processRemoveParams(params, removeParams);
                break;
            }

            if (!TextUtils.isEmpty(onlyParams)) {
                processOnlyParams(params, onlyParams);
                break;
            }
            break;
        }

        return true;
    }

    /**
     * The name pattern must be non-empty and match the whole name: video_.* matches video_play,
     * but video does not. Each non-empty param regex needs that key's value, read as a string (3
     * becomes "3"), to be non-empty and fully matching.
     */
    private static boolean ruleMatch(@NonNull JSONObject rule, @NonNull String eventName, @NonNull JSONObject params) {

        String namePattern = rule.optString(EVENT_NAME_PATTERN);
        if (!TextUtils.isEmpty(namePattern)) {
            boolean isNameMatch = patternMatches(namePattern, eventName);
            if (isNameMatch) {
                JSONObject paramsPattern = rule.optJSONObject(EVENT_PARAMS_PATTERN);
                if (paramsPattern == null) {
                    return true;
                }
                Iterator<String> iterator = paramsPattern.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String pattern = paramsPattern.optString(key);
                    if (!TextUtils.isEmpty(pattern)) {
                        String value = params.optString(key);
                        if (TextUtils.isEmpty(value)) {
                            return false;
                        }
                        if (!patternMatches(pattern, value)) {
                            return false;
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }


    /**
     * A missing or non-numeric sample_rate counts as 1. Example: 0.25 keeps about a quarter of
     * events, since Math.random is in [0,1). A rate of 0 or less always drops, and 1 or more
     * always keeps.
     */
    private static boolean isNeedReportAfterSample(JSONObject actions) {
        if (actions != null) {
            double sampleRate = actions.optDouble(SAMPLE_RATE, DEFAULT_RATE);
            return (0 < sampleRate) && (Math.random() < sampleRate);
        }
        return true;
    }

    /**
     * Iterates over a separate names() array, so removing keys mid-loop is fine. Example: ext_.*
     * on {ext_a, id} leaves {id}.
     */
    private static void processRemoveParams(@NonNull JSONObject params, String pattern) {
        JSONArray keys = params.names();
        if (keys == null) {
            return;
        }
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.optString(i);
            if (patternMatches(pattern, key)) {
                params.remove(key);
            }
        }
    }

    /**
     * Example: id|name on {id, name, ext} leaves {id, name}. report_timestamp is removed too
     * unless the pattern matches it.
     */
    private static void processOnlyParams(@NonNull JSONObject params, String pattern) {
        JSONArray keys = params.names();
        if (keys == null) {
            return;
        }
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.optString(i);
            if (!patternMatches(pattern, key)) {
                params.remove(key);
            }
        }
    }

    @Keep
    public static void setEventLogReportConfig(JSONObject eventLogReportConfig) {
        sEventLogReportConfig = eventLogReportConfig;
        AoLog.info(TAG, "setEventLogReportConfig", eventLogReportConfig);
    }

    /**
     * An invalid regex counts as no match. A bad remove_params then removes nothing, and a bad
     * only_params removes every key.
     */
    private static boolean patternMatches(String regex, CharSequence input) {
        try {
            return Pattern.matches(regex, input);
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
