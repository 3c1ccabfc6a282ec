package com.special.ResideMenu;

public final class R {
    public static final class attr {
        public static final int border = 2130772144;
        public static final int border_color = 2130772145;
        public static final int border_width = 2130772146;
        public static final int circularImageViewStyle = 2130772185;
        public static final int selector = 2130772147;
        public static final int selector_color = 2130772148;
        public static final int selector_stroke_color = 2130772149;
        public static final int selector_stroke_width = 2130772150;
        public static final int shadow = 2130772151;
    }
    public static final class color {
        public static final int blue = 2131623947;
        public static final int color_black = 2131623967;
        public static final int color_edit_text_bg = 2131623973;
        public static final int color_home_screen_bg = 2131623978;
        public static final int color_image_border_gray = 2131623979;
        public static final int color_menu_bg = 2131623985;
        public static final int color_menu_id = 2131623986;
        public static final int color_menu_selected_color = 2131623987;
        public static final int color_menu_text_orange = 2131623988;
        public static final int color_menu_text_pink = 2131623989;
        public static final int color_off_white = 2131623991;
        public static final int color_primary = 2131623992;
        public static final int color_primary_dark = 2131623993;
        public static final int color_text_color_blue = 2131624005;
        public static final int color_text_dark_gray = 2131624007;
        public static final int color_text_light_gray = 2131624008;
        public static final int color_text_pink = 2131624009;
        public static final int color_transparent = 2131624013;
        public static final int color_user_image_border = 2131624016;
        public static final int color_white = 2131624018;
        public static final int darkblue = 2131624037;
        public static final int darkgreen = 2131624038;
        public static final int darkorange = 2131624039;
        public static final int darkpurple = 2131624040;
        public static final int darkred = 2131624041;
        public static final int green = 2131624064;
        public static final int orange = 2131624097;
        public static final int purple = 2131624106;
        public static final int red = 2131624107;
    }
    public static final class dimen {
        public static final int action_buttons_width = 2131361816;
        public static final int font_large = 2131361823;
        public static final int font_normal = 2131361824;
        public static final int font_small = 2131361825;
        public static final int font_xsmall = 2131361826;
        public static final int font_xxsmall = 2131361827;
        public static final int menu_profile_header_image_height = 2131361835;
        public static final int menu_profile_header_image_width = 2131361836;
        public static final int menu_profile_header_left_margin = 2131361837;
        public static final int menu_profile_header_name_leftmargin = 2131361838;
        public static final int menu_profile_header_top_margin = 2131361839;
        public static final int menu_submenu_text_size = 2131361840;
        public static final int menu_submenu_text_top_margin = 2131361841;
        public static final int residemenu_icon_edge_size = 2131361842;
        public static final int residemenu_sub_text_size = 2131361843;
        public static final int residemenu_text_size = 2131361844;
        public static final int text_size_medium = 2131361852;
        public static final int text_size_small = 2131361853;
        public static final int text_size_xsmall = 2131361854;
        public static final int username_textview_width = 2131361855;
    }
    public static final class drawable {
        public static final int hover = 2130837689;
        public static final int ic_launcher = 2130837693;
        public static final int list_selector = 2130837718;
        public static final int login_icon = 2130837723;
        public static final int logout_icon = 2130837724;
        public static final int normal = 2130837736;
        public static final int settings_icon = 2130837769;
        public static final int shadow = 2130837770;
    }
    public static final class id {
        public static final int iv_background = 2131689887;
        public static final int iv_shadow = 2131689888;
        public static final int layout_left_menu = 2131689889;
        public static final int listView_main = 2131689903;
        public static final int logout_icon = 2131689901;
        public static final int logout_ll = 2131689900;
        public static final int logout_text = 2131689902;
        public static final int menu_entry = 2131689905;
        public static final int menu_hearder = 2131689904;
        public static final int name_ll = 2131689892;
        public static final int notifications_count = 2131689869;
        public static final int notifications_ll = 2131689895;
        public static final int notifications_text = 2131689896;
        public static final int profile_info_rl = 2131689890;
        public static final int profile_photo = 2131689891;
        public static final int settings_icon = 2131689898;
        public static final int settings_ll = 2131689897;
        public static final int settings_text = 2131689899;
        public static final int user_full_name = 2131689893;
        public static final int user_id = 2131689894;
    }
    public static final class layout {
        public static final int residemenu = 2130968731;
        public static final int residemenu_ar = 2130968732;
        public static final int residemenu_header = 2130968733;
        public static final int residemenu_header_ar = 2130968734;
        public static final int residemenu_item = 2130968735;
        public static final int residemenu_item_ar = 2130968736;
    }
    public static final class string {
        public static final int app_name = 2131230809;
        public static final int logout_text = 2131231108;
        public static final int notification_text = 2131231141;
        public static final int settings_text = 2131231241;
    }
    public static final class styleable {
        public static final int[] CircularImageView = {
            2130772144, 2130772145, 2130772146, 2130772147,
            2130772148, 2130772149, 2130772150, 2130772151
        };
        public static final int CircularImageView_border = 0;
        public static final int CircularImageView_border_color = 1;
        public static final int CircularImageView_border_width = 2;
        public static final int CircularImageView_selector = 3;
        public static final int CircularImageView_selector_color = 4;
        public static final int CircularImageView_selector_stroke_color = 5;
        public static final int CircularImageView_selector_stroke_width = 6;
        public static final int CircularImageView_shadow = 7;
        public static final int[] CustomCircularImageViewTheme = {
            2130772185
        };
        public static final int CustomCircularImageViewTheme_circularImageViewStyle = 0;
    }
}
