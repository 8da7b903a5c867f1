// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.model.ChannelInfo): a channel's fetch rules from
// settings: the CDN prefix, the default rule, and the rules of single templates by channel.
package com.bytedance.sdk.ttlynx.api.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ChannelInfo {
    /** A fetch way list ("online|local") and the local template path to use. */
    public static class Rule {
        private final String fetchWay;
        private final String localPath;

        public Rule(String fetchWay, String localPath) {
            this.fetchWay = fetchWay == null ? "" : fetchWay;
            this.localPath = localPath == null ? "" : localPath;
        }

        public String getFetchWay() { return fetchWay; }
        public String getLocalPath() { return localPath; }
    }

    private String prefix = "";
    private Rule defaultRule = new Rule("", "");
    private final Map<String, Rule> channelRules = new HashMap<>();

    public void setConfig(CommonChannelConfig config) {
        prefix = config.getLynxGoofyDomain() == null ? "" : config.getLynxGoofyDomain();
        defaultRule = new Rule(config.getDefaultTemplateFetchWay(), config.getDefaultLocalTemplateName());
        channelRules.clear();
        if (config.getTemplatesFetchWayList() != null) {
            for (JSONObject rule : config.getTemplatesFetchWayList()) {
                channelRules.put(rule.optString("channel"), new Rule(rule.optString("fetch_way"), rule.optString("local_path")));
            }
        }
    }

    public String getPrefix() { return prefix; }
    public Rule getDefaultRule() { return defaultRule; }
    public Map<String, Rule> getChannelRules() { return channelRules; }
}
