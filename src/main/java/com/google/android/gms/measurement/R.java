package com.google.android.gms.measurement;

public final class R {
    public static final class styleable {
        public static final int[] LoadingImageView = {2130772208, 2130772209, 2130772210};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = {2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216,
                2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224,
                2130772225, 2130772226, 2130772227};
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] SignInButton = {2130772260, 2130772261, 2130772262};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131230818;
        public static final int auth_google_play_services_client_google_display_name = 2131230819;
        public static final int common_android_wear_notification_needs_update_text = 2131230739;
        public static final int common_android_wear_update_text = 2131230740;
        public static final int common_android_wear_update_title = 2131230741;
        public static final int common_google_play_services_api_unavailable_text = 2131230742;
        public static final int common_google_play_services_enable_button = 2131230743;
        public static final int common_google_play_services_enable_text = 2131230744;
        public static final int common_google_play_services_enable_title = 2131230745;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131230746;
        public static final int common_google_play_services_install_button = 2131230747;
        public static final int common_google_play_services_install_text_phone = 2131230748;
        public static final int common_google_play_services_install_text_tablet = 2131230749;
        public static final int common_google_play_services_install_title = 2131230750;
        public static final int common_google_play_services_invalid_account_text = 2131230751;
        public static final int common_google_play_services_invalid_account_title = 2131230752;
        public static final int common_google_play_services_needs_enabling_title = 2131230753;
        public static final int common_google_play_services_network_error_text = 2131230754;
        public static final int common_google_play_services_network_error_title = 2131230755;
        public static final int common_google_play_services_notification_needs_update_title = 2131230756;
        public static final int common_google_play_services_notification_ticker = 2131230757;
        public static final int common_google_play_services_sign_in_failed_text = 2131230758;
        public static final int common_google_play_services_sign_in_failed_title = 2131230759;
        public static final int common_google_play_services_unknown_issue = 2131230760;
        public static final int common_google_play_services_unsupported_text = 2131230761;
        public static final int common_google_play_services_unsupported_title = 2131230762;
        public static final int common_google_play_services_update_button = 2131230763;
        public static final int common_google_play_services_update_text = 2131230764;
        public static final int common_google_play_services_update_title = 2131230765;
        public static final int common_google_play_services_updating_text = 2131230766;
        public static final int common_google_play_services_updating_title = 2131230767;
        public static final int common_open_on_phone = 2131230768;
        public static final int common_signin_button_text = 2131230769;
        public static final int common_signin_button_text_long = 2131230770;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131165184;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492880;
    }

    public static final class id {
        public static final int adjust_height = 2131689545;
        public static final int adjust_width = 2131689546;
        public static final int auto = 2131689558;
        public static final int dark = 2131689559;
        public static final int hybrid = 2131689547;
        public static final int icon_only = 2131689555;
        public static final int light = 2131689560;
        public static final int none = 2131689510;
        public static final int normal = 2131689506;
        public static final int satellite = 2131689548;
        public static final int standard = 2131689556;
        public static final int terrain = 2131689549;
        public static final int wide = 2131689557;
        public static final int wrap_content = 2131689520;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837603;
        public static final int common_google_signin_btn_icon_dark = 2130837604;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837605;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837606;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837607;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837608;
        public static final int common_google_signin_btn_icon_light = 2130837609;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837610;
        public static final int common_google_signin_btn_icon_light_focused = 2130837611;
        public static final int common_google_signin_btn_icon_light_normal = 2130837612;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837613;
        public static final int common_google_signin_btn_text_dark = 2130837614;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837615;
        public static final int common_google_signin_btn_text_dark_focused = 2130837616;
        public static final int common_google_signin_btn_text_dark_normal = 2130837617;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837618;
        public static final int common_google_signin_btn_text_light = 2130837619;
        public static final int common_google_signin_btn_text_light_disabled = 2130837620;
        public static final int common_google_signin_btn_text_light_focused = 2130837621;
        public static final int common_google_signin_btn_text_light_normal = 2130837622;
        public static final int common_google_signin_btn_text_light_pressed = 2130837623;
        public static final int common_ic_googleplayservices = 2130837624;
        public static final int common_plus_signin_btn_icon_dark = 2130837625;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837626;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837627;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837628;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837629;
        public static final int common_plus_signin_btn_icon_light = 2130837630;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837631;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837632;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837633;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837634;
        public static final int common_plus_signin_btn_text_dark = 2130837635;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837636;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837637;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837638;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837639;
        public static final int common_plus_signin_btn_text_light = 2130837640;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837641;
        public static final int common_plus_signin_btn_text_light_focused = 2130837642;
        public static final int common_plus_signin_btn_text_light_normal = 2130837643;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837644;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131624019;
        public static final int common_google_signin_btn_text_dark = 2131624133;
        public static final int common_google_signin_btn_text_dark_default = 2131624020;
        public static final int common_google_signin_btn_text_dark_disabled = 2131624021;
        public static final int common_google_signin_btn_text_dark_focused = 2131624022;
        public static final int common_google_signin_btn_text_dark_pressed = 2131624023;
        public static final int common_google_signin_btn_text_light = 2131624134;
        public static final int common_google_signin_btn_text_light_default = 2131624024;
        public static final int common_google_signin_btn_text_light_disabled = 2131624025;
        public static final int common_google_signin_btn_text_light_focused = 2131624026;
        public static final int common_google_signin_btn_text_light_pressed = 2131624027;
        public static final int common_plus_signin_btn_text_dark = 2131624135;
        public static final int common_plus_signin_btn_text_dark_default = 2131624028;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131624029;
        public static final int common_plus_signin_btn_text_dark_focused = 2131624030;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131624031;
        public static final int common_plus_signin_btn_text_light = 2131624136;
        public static final int common_plus_signin_btn_text_light_default = 2131624032;
        public static final int common_plus_signin_btn_text_light_disabled = 2131624033;
        public static final int common_plus_signin_btn_text_light_focused = 2131624034;
        public static final int common_plus_signin_btn_text_light_pressed = 2131624035;
    }

    public static final class attr {
        public static final int ambientEnabled = 2130772227;
        public static final int buttonSize = 2130772260;
        public static final int cameraBearing = 2130772212;
        public static final int cameraTargetLat = 2130772213;
        public static final int cameraTargetLng = 2130772214;
        public static final int cameraTilt = 2130772215;
        public static final int cameraZoom = 2130772216;
        public static final int circleCrop = 2130772210;
        public static final int colorScheme = 2130772261;
        public static final int imageAspectRatio = 2130772209;
        public static final int imageAspectRatioAdjust = 2130772208;
        public static final int liteMode = 2130772217;
        public static final int mapType = 2130772211;
        public static final int scopeUris = 2130772262;
        public static final int uiCompass = 2130772218;
        public static final int uiMapToolbar = 2130772226;
        public static final int uiRotateGestures = 2130772219;
        public static final int uiScrollGestures = 2130772220;
        public static final int uiTiltGestures = 2130772221;
        public static final int uiZoomControls = 2130772222;
        public static final int uiZoomGestures = 2130772223;
        public static final int useViewLifecycle = 2130772224;
        public static final int zOrderOnTop = 2130772225;
    }
}
