package com.bytedance.awemeopen.export.api;

public final class R {

    public static final class anim {
        public static final int aos_slide_in_no = 2130968611;
        public static final int aos_slide_in_right = 2130968612;
        public static final int aos_slide_out_right = 2130968622;

        private anim() {
        }
    }
}
