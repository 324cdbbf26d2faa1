package com.talrera.common;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 2130968770;
        public static final int fontProviderAuthority = 2130968772;
        public static final int fontProviderCerts = 2130968773;
        public static final int fontProviderFetchStrategy = 2130968774;
        public static final int fontProviderFetchTimeout = 2130968775;
        public static final int fontProviderPackage = 2130968776;
        public static final int fontProviderQuery = 2130968777;
        public static final int fontStyle = 2130968778;
        public static final int fontWeight = 2130968779;

        private attr() {}
    }


    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }


    public static final class color {
        public static final int notification_action_color_filter = 2131100177;
        public static final int notification_icon_bg_color = 2131100178;
        public static final int notification_material_background_media_default_color = 2131100179;
        public static final int primary_text_default_material_dark = 2131100263;
        public static final int ripple_material_light = 2131100299;
        public static final int secondary_text_default_material_dark = 2131100304;
        public static final int secondary_text_default_material_light = 2131100305;
        public static final int com_sina_weibo_sdk_blue = 2131099879;
        public static final int com_sina_weibo_sdk_loginview_text_color = 2131099880;

        private color() {}
    }

    public static final class dimen {
        public static final int notification_action_icon_size = 2131165498;
        public static final int notification_action_text_size = 2131165499;
        public static final int notification_big_circle_margin = 2131165500;
        public static final int notification_content_margin_start = 2131165501;
        public static final int notification_large_icon_height = 2131165502;
        public static final int notification_large_icon_width = 2131165503;
        public static final int notification_main_column_padding_top = 2131165504;
        public static final int notification_media_narrow_margin = 2131165505;
        public static final int notification_right_icon_size = 2131165506;
        public static final int notification_right_side_padding_top = 2131165507;
        public static final int notification_small_icon_background_padding = 2131165508;
        public static final int notification_small_icon_size_as_large = 2131165509;
        public static final int notification_subtext_size = 2131165510;
        public static final int notification_top_pad = 2131165511;
        public static final int notification_top_pad_large_text = 2131165512;
        public static final int compat_button_inset_horizontal_material = 2131165287;
        public static final int compat_button_inset_vertical_material = 2131165288;
        public static final int compat_button_padding_horizontal_material = 2131165289;
        public static final int compat_button_padding_vertical_material = 2131165290;
        public static final int compat_control_corner_material = 2131165291;
        public static final int dp_4 = 2131165395;
        public static final int dp_10 = 2131165338;
        public static final int dp_40 = 2131165396;
        public static final int dp_72 = 2131165415;
        public static final int sp_12 = 2131165545;
        public static final int sp_14 = 2131165547;
        public static final int sp_16 = 2131165549;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 2131165280;
        public static final int com_sina_weibo_sdk_loginview_padding = 2131165281;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom = 2131165282;
        public static final int com_sina_weibo_sdk_loginview_padding_left = 2131165283;
        public static final int com_sina_weibo_sdk_loginview_padding_right = 2131165284;
        public static final int com_sina_weibo_sdk_loginview_padding_top = 2131165285;
        public static final int com_sina_weibo_sdk_loginview_text_size = 2131165286;
        public static final int activity_horizontal_margin = 2131165260;
        public static final int activity_vertical_margin = 2131165261;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131234322;
        public static final int notification_bg = 2131234323;
        public static final int notification_bg_low = 2131234324;
        public static final int notification_bg_low_normal = 2131234325;
        public static final int notification_bg_low_pressed = 2131234326;
        public static final int notification_bg_normal = 2131234327;
        public static final int notification_bg_normal_pressed = 2131234328;
        public static final int notification_icon_background = 2131234329;
        public static final int notification_template_icon_bg = 2131234330;
        public static final int notification_template_icon_low_bg = 2131234331;
        public static final int notification_tile_bg = 2131234332;
        public static final int notify_panel_notification_icon_bg = 2131234333;
        public static final int brvah_sample_footer_loading = 2131231191;
        public static final int brvah_sample_footer_loading_progress = 2131231192;
        public static final int base_dialog_bg = 2131231082;
        public static final int com_sina_weibo_sdk_button_blue = 2131231773;
        public static final int com_sina_weibo_sdk_button_grey = 2131231774;
        public static final int com_sina_weibo_sdk_login_button_with_account_text = 2131231775;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 2131231776;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo = 2131231777;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused = 2131233186;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal = 2131233187;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 2131233188;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused = 2131233189;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal = 2131233190;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 2131233191;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 2131233192;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 2131233193;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 2131233194;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 2131233195;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 2131233196;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 2131233197;
        public static final int ic_com_sina_weibo_sdk_login_with_text = 2131233198;
        public static final int ic_com_sina_weibo_sdk_logo = 2131233199;
        public static final int ic_launcher = 2131233201;

        private drawable() {}
    }

    public static final class id {
        public static final int action0 = 2131296287;
        public static final int action_container = 2131296295;
        public static final int action_divider = 2131296297;
        public static final int action_image = 2131296299;
        public static final int action_text = 2131296306;
        public static final int actions = 2131296307;
        public static final int blocking = 2131296591;
        public static final int cancel_action = 2131296877;
        public static final int chronometer = 2131297053;
        public static final int end_padder = 2131297355;
        public static final int forever = 2131297664;
        public static final int icon = 2131298307;
        public static final int icon_group = 2131298320;
        public static final int info = 2131298493;
        public static final int italic = 2131298548;
        public static final int line1 = 2131299407;
        public static final int line3 = 2131299408;
        public static final int media_actions = 2131299953;
        public static final int normal = 2131300455;
        public static final int notification_background = 2131300481;
        public static final int notification_main_column = 2131300482;
        public static final int notification_main_column_container = 2131300483;
        public static final int right_icon = 2131301251;
        public static final int right_side = 2131301260;
        public static final int status_bar_latest_event_content = 2131301969;
        public static final int tv_prompt = 2131302858;
        public static final int text = 2131302183;
        public static final int text2 = 2131302185;
        public static final int time = 2131302272;
        public static final int title = 2131302286;
        public static final int BaseQuickAdapter_databinding_support = 2131296257;
        public static final int BaseQuickAdapter_dragging_support = 2131296258;
        public static final int BaseQuickAdapter_swiping_support = 2131296259;
        public static final int BaseQuickAdapter_viewholder_support = 2131296260;
        public static final int async = 2131296456;
        public static final int load_more_load_end_view = 2131299689;
        public static final int load_more_load_fail_view = 2131299690;
        public static final int load_more_loading_view = 2131299691;
        public static final int loading_progress = 2131299695;
        public static final int loading_text = 2131299696;

        private id() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361802;

        private integer() {}
    }

    public static final class layout {
        public static final int brvah_quick_view_load_more = 2131427507;
        public static final int notification_action = 2131428030;
        public static final int notification_action_tombstone = 2131428031;
        public static final int notification_media_action = 2131428032;
        public static final int notification_media_cancel_action = 2131428033;
        public static final int notification_template_big_media = 2131428034;
        public static final int notification_template_big_media_custom = 2131428035;
        public static final int notification_template_big_media_narrow = 2131428036;
        public static final int notification_template_big_media_narrow_custom = 2131428037;
        public static final int notification_template_custom_big = 2131428038;
        public static final int notification_template_icon_group = 2131428039;
        public static final int notification_template_lines_media = 2131428040;
        public static final int notification_template_media = 2131428041;
        public static final int notification_template_media_custom = 2131428042;
        public static final int notification_template_part_chronometer = 2131428043;
        public static final int notification_template_part_time = 2131428044;
        public static final int activity_common_register = 2131427370;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131624274;
        public static final int install_immediate = 2131624683;
        public static final int install_title = 2131624684;
        public static final int status_bar_notification_info_overflow = 2131625185;
        public static final int ijkplayer_dummy = 2131624677;
        public static final int update_cancel = 2131628650;
        public static final int update_immediate = 2131628651;
        public static final int update_title = 2131628652;
        public static final int update_version_name = 2131628654;
        public static final int brvah_app_name = 2131624315;
        public static final int brvah_load_end = 2131624316;
        public static final int brvah_load_failed = 2131624317;
        public static final int brvah_loading = 2131624318;
        public static final int share_fb_please = 2131625139;
        public static final int share_it_please = 2131625140;
        public static final int share_tt_please = 2131625145;
        public static final int please_installed_weixin = 2131625021;
        public static final int cancel = 2131624336;
        public static final int female = 2131624620;
        public static final int male = 2131624763;
        public static final int user_refuse = 2131628656;
        public static final int common_share_failde = 2131624487;
        public static final int please_installed_qq = 2131625019;
        public static final int please_installed_sina_weibo = 2131625020;
        public static final int com_sina_weibo_sdk_login = 2131624482;
        public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131624483;
        public static final int com_sina_weibo_sdk_logout = 2131624484;

        private string() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {R.attr.font, R.attr.fontStyle, R.attr.fontWeight};

        private styleable() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689485;
        public static final int AppTheme = 2131689486;
        public static final int TextAppearance_Compat_Notification = 2131689800;
        public static final int TextAppearance_Compat_Notification_Info = 2131689801;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689802;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689803;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689804;
        public static final int TextAppearance_Compat_Notification_Media = 2131689805;
        public static final int TextAppearance_Compat_Notification_Time = 2131689806;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689807;
        public static final int TextAppearance_Compat_Notification_Title = 2131689808;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689809;
        public static final int Widget_Compat_NotificationActionContainer = 2131689942;
        public static final int Widget_Compat_NotificationActionText = 2131689943;
        public static final int PluginDialog = 2131689725;
        public static final int com_sina_weibo_sdk_loginview_default_style = 2131689979;
        public static final int com_sina_weibo_sdk_loginview_silver_style = 2131689980;

        private style() {}
    }
}
