package com.bytedance.awemeopen.common.domain;

public final class R {

    public static final class string {
        public static final int friend_visible_opus_hint = 2131297769;

        public static final int network_unavailable = 2131298168;

        public static final int private_can_not_digg_hint = 2131298268;

        public static final int not_link_douyin_fail = 2131298172;

        private string() {
        }
    }
}
