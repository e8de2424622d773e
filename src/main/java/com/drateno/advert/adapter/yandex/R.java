package com.drateno.advert.adapter.yandex;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int yandex_ads_internal_call_to_action_background_color = 0x7f0500eb;
        public static final int yandex_ads_internal_call_to_action_ripple_highlight_dark_color = 0x7f0500ec;
        public static final int yandex_ads_internal_call_to_action_ripple_highlight_light_color = 0x7f0500ed;
        public static final int yandex_ads_internal_call_to_action_text_color_black = 0x7f0500ee;
        public static final int yandex_ads_internal_call_to_action_text_color_white = 0x7f0500ef;

        private color() {
        }
    }

    public static final class dimen {
        public static final int yandex_ads_internal_button_elevation = 0x7f0600db;
        public static final int yandex_ads_internal_button_min_height = 0x7f0600dc;
        public static final int yandex_ads_internal_button_min_width = 0x7f0600dd;
        public static final int yandex_ads_internal_button_padding_horizontal = 0x7f0600de;
        public static final int yandex_ads_internal_button_padding_vertical = 0x7f0600df;
        public static final int yandex_ads_internal_button_text_size = 0x7f0600e0;
        public static final int yandex_ads_internal_call_to_action_stroke_width = 0x7f0600e1;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int yandex_ads_internal_call_to_action_background = 0x7f0701c2;
        public static final int yandex_ads_internal_call_to_action_background_dark = 0x7f0701c3;
        public static final int yandex_ads_internal_call_to_action_background_light = 0x7f0701c4;
        public static final int yandex_ads_internal_call_to_action_background_shape_dark = 0x7f0701c5;
        public static final int yandex_ads_internal_call_to_action_background_shape_light = 0x7f0701c6;
        public static final int yandex_ads_internal_close_light = 0x7f0701c7;
        public static final int yandex_ads_internal_ic_close_gray = 0x7f0701c8;
        public static final int yandex_ads_internal_rating_bar = 0x7f0701c9;
        public static final int yandex_ads_internal_star_black = 0x7f0701ca;
        public static final int yandex_ads_internal_star_black_16dp = 0x7f0701cb;
        public static final int yandex_ads_internal_star_half_black = 0x7f0701cc;
        public static final int yandex_ads_internal_star_half_black_16dp = 0x7f0701cd;
        public static final int yandex_ads_progress_view_background = 0x7f0701ce;
        public static final int yandex_ads_video_ic_replay = 0x7f0701cf;
        public static final int yandex_ads_video_ic_sound_off = 0x7f0701d0;
        public static final int yandex_ads_video_ic_sound_on = 0x7f0701d1;
        public static final int yandex_ads_video_progress_bar_background = 0x7f0701d2;

        private drawable() {
        }
    }

    public static final class id {
        public static final int yandex_ads_context = 0x7f080256;

        private id() {
        }
    }

    public static final class string {
        public static final int yandex_ads_context = 0x7f0d0130;
        public static final int yandex_ads_context_allow_parsing = 0x7f0d0131;
        public static final int yandex_ads_context_do_not_parse = 0x7f0d0132;

        private string() {
        }
    }

    public static final class style {
        public static final int YandexAdsInternal = 0x7f0e0194;
        public static final int YandexAdsInternal_BaseCallToAction = 0x7f0e0195;
        public static final int YandexAdsInternal_BaseCallToActionTextAppearance = 0x7f0e0196;
        public static final int YandexAdsInternal_CallToAction = 0x7f0e0197;
        public static final int YandexAdsInternal_CallToActionTextAppearance = 0x7f0e0198;
        public static final int YandexAdsInternal_RatingBar_Small = 0x7f0e0199;

        private style() {
        }
    }
}
