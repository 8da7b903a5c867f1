package com.ss.android.ad.splash;

public final class R {

    private R() {
    }

    public static final class bool {
        public static final int splash_fit_xy = 0x7f070005;
        public static final int splash_full_screen = 0x7f070006;

        private bool() {
        }
    }

    public static final class color {
        public static final int splash_ad_app_background = 0x7f0c0411;
        public static final int splash_ad_ab_skip_media_color = 0x7f0c040c;
        public static final int splash_ad_ab_skip_media_stroke_color = 0x7f0c040d;
        public static final int splash_ad_ab_skip_media_text_color = 0x7f0c040e;
        public static final int splash_ad_ab_skip_normal_text_color = 0x7f0c040f;
        public static final int splash_ad_ab_wifi_preload_color = 0x7f0c0410;
        public static final int splash_ad_black = 0x7f0c0412;
        public static final int splash_ad_click_area_background = 0x7f0c0413;
        public static final int splash_ad_open_third_app_layout_color = 0x7f0c0414;
        public static final int splash_ad_ssxinmian16 = 0x7f0c0415;
        public static final int splash_ad_ssxinzi7 = 0x7f0c0416;
        public static final int splash_ad_test_mode_dyeing_area_color = 0x7f0c0417;
        public static final int splash_ad_transparent = 0x7f0c0418;
        public static final int splash_ad_transparent_80 = 0x7f0c0419;
        public static final int splash_ad_white = 0x7f0c041a;

        private color() {
        }
    }

    public static final class dimen {
        public static final int splash_ad_ab_ignore = 0x7f0805e2;
        public static final int splash_ad_ab_ignore_height = 0x7f0805e3;
        public static final int splash_ad_ab_ignore_marginRight = 0x7f0805e4;
        public static final int splash_ad_ab_ignore_width = 0x7f0805e5;
        public static final int splash_ad_ab_wifi_preload_marginTop = 0x7f0805e6;
        public static final int splash_ad_ignore = 0x7f0805e7;
        public static final int splash_ad_video_container_maxheight = 0x7f0805e8;
        public static final int splash_ad_video_container_minheight = 0x7f0805e9;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_book_effect_arrow = 0x7f02066a;
        public static final int ic_xiaoshuo_logo = 0x7f0206f8;
        public static final int splash_ad_arrow = 0x7f020972;
        public static final int splash_ad_bg_bling_bling_light = 0x7f020973;
        public static final int splash_ad_bottom_arrow = 0x7f020974;
        public static final int splash_ad_bottom_arrow_no_shadow = 0x7f020975;
        public static final int splash_ad_bottom_black_arrow = 0x7f020976;
        public static final int splash_ad_ignore_bg = 0x7f020977;
        public static final int splash_ad_shake_ad_arrow = 0x7f020978;
        public static final int splash_ad_shake_arrow = 0x7f020979;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_ignore_placeholder = 0x7f0b029d;
        public static final int splash_ad_add_fans_layout = 0x7f0b1160;
        public static final int splash_ad_btn_icon = 0x7f0b1161;
        public static final int splash_ad_btn_title = 0x7f0b1162;
        public static final int splash_ad_compliance_btn = 0x7f0b1163;
        public static final int splash_ad_gesture_guide_view = 0x7f0b1164;
        public static final int splash_ad_gravity_btn = 0x7f0b1165;
        public static final int splash_ad_label = 0x7f0b1166;
        public static final int splash_ad_open_app_area = 0x7f0b1167;
        public static final int splash_ad_shake_tips_view = 0x7f0b1168;
        public static final int splash_ad_splash_display_layout = 0x7f0b1169;
        public static final int splash_bottom_banner_space = 0x7f0b116a;
        public static final int splash_long_click_tip_tv = 0x7f0b116e;
        public static final int splash_open_app_area_tv = 0x7f0b116f;
        public static final int splash_skip_btn_layout = 0x7f0b1171;
        public static final int splash_slide_hint = 0x7f0b1172;
        public static final int splash_slide_style_slide_dot = 0x7f0b1173;
        public static final int splash_slide_style_slide_guide = 0x7f0b1174;
        public static final int splash_slide_style_slide_up = 0x7f0b1175;
        public static final int splash_slide_style_tips = 0x7f0b1176;

        private id() {
        }
    }

    public static final class raw {
        public static final int shake_music = 0x7f110002;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f090061;
        public static final int splash_ad_ab_ignore = 0x7f090944;
        public static final int splash_ad_ab_mark = 0x7f090945;
        public static final int splash_ad_ab_wifi_loaded_default = 0x7f090946;
        public static final int splash_ad_app_button_text = 0x7f090947;
        public static final int splash_ad_button_text = 0x7f090948;
        public static final int splash_ad_ignore = 0x7f090949;
        public static final int splash_ad_open_third_app_btn_text = 0x7f09094a;
        public static final int splash_ad_wifi_loaded_default = 0x7f09094b;

        private string() {
        }
    }

}
