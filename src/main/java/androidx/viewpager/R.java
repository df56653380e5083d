package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968627;
        public static final int font = 2130969233;
        public static final int fontProviderAuthority = 2130969235;
        public static final int fontProviderCerts = 2130969236;
        public static final int fontProviderFetchStrategy = 2130969238;
        public static final int fontProviderFetchTimeout = 2130969239;
        public static final int fontProviderPackage = 2130969240;
        public static final int fontProviderQuery = 2130969241;
        public static final int fontStyle = 2130969243;
        public static final int fontVariationSettings = 2130969244;
        public static final int fontWeight = 2130969245;
        public static final int ttcIndex = 2130970190;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100864;
        public static final int notification_icon_bg_color = 2131100865;
        public static final int ripple_material_light = 2131101182;
        public static final int secondary_text_default_material_light = 2131101186;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165313;
        public static final int compat_button_inset_vertical_material = 2131165314;
        public static final int compat_button_padding_horizontal_material = 2131165315;
        public static final int compat_button_padding_vertical_material = 2131165316;
        public static final int compat_control_corner_material = 2131165317;
        public static final int compat_notification_large_icon_max_height = 2131165318;
        public static final int compat_notification_large_icon_max_width = 2131165319;
        public static final int notification_action_icon_size = 2131166644;
        public static final int notification_action_text_size = 2131166645;
        public static final int notification_big_circle_margin = 2131166646;
        public static final int notification_content_margin_start = 2131166647;
        public static final int notification_large_icon_height = 2131166648;
        public static final int notification_large_icon_width = 2131166649;
        public static final int notification_main_column_padding_top = 2131166650;
        public static final int notification_media_narrow_margin = 2131166651;
        public static final int notification_right_icon_size = 2131166652;
        public static final int notification_right_side_padding_top = 2131166653;
        public static final int notification_small_icon_background_padding = 2131166654;
        public static final int notification_small_icon_size_as_large = 2131166655;
        public static final int notification_subtext_size = 2131166656;
        public static final int notification_top_pad = 2131166657;
        public static final int notification_top_pad_large_text = 2131166658;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231793;
        public static final int notification_bg = 2131231794;
        public static final int notification_bg_low = 2131231795;
        public static final int notification_bg_low_normal = 2131231796;
        public static final int notification_bg_low_pressed = 2131231797;
        public static final int notification_bg_normal = 2131231798;
        public static final int notification_bg_normal_pressed = 2131231799;
        public static final int notification_icon_background = 2131231800;
        public static final int notification_template_icon_bg = 2131231802;
        public static final int notification_template_icon_low_bg = 2131231803;
        public static final int notification_tile_bg = 2131231804;
        public static final int notify_panel_notification_icon_bg = 2131231805;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296391;
        public static final int action_divider = 2131296395;
        public static final int action_image = 2131296399;
        public static final int action_text = 2131296423;
        public static final int actions = 2131296425;
        public static final int async = 2131296455;
        public static final int blocking = 2131296542;
        public static final int chronometer = 2131296807;
        public static final int forever = 2131297148;
        public static final int icon = 2131297234;
        public static final int icon_group = 2131297244;
        public static final int info = 2131297420;
        public static final int italic = 2131297431;
        public static final int line1 = 2131297638;
        public static final int line3 = 2131297639;
        public static final int normal = 2131298093;
        public static final int notification_background = 2131298095;
        public static final int notification_main_column = 2131298096;
        public static final int notification_main_column_container = 2131298097;
        public static final int right_icon = 2131298723;
        public static final int right_side = 2131298724;
        public static final int tag_transition_group = 2131299058;
        public static final int tag_unhandled_key_event_manager = 2131299059;
        public static final int tag_unhandled_key_listeners = 2131299060;
        public static final int text = 2131299066;
        public static final int text2 = 2131299067;
        public static final int time = 2131299384;
        public static final int title = 2131299388;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361876;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493169;
        public static final int notification_action_tombstone = 2131493170;
        public static final int notification_template_custom_big = 2131493177;
        public static final int notification_template_icon_group = 2131493178;
        public static final int notification_template_part_chronometer = 2131493182;
        public static final int notification_template_part_time = 2131493183;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131889429;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952366;
        public static final int TextAppearance_Compat_Notification_Info = 2131952367;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952369;
        public static final int TextAppearance_Compat_Notification_Time = 2131952372;
        public static final int TextAppearance_Compat_Notification_Title = 2131952374;
        public static final int Widget_Compat_NotificationActionContainer = 2131952937;
        public static final int Widget_Compat_NotificationActionText = 2131952938;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, attr.alpha, 2130969374};
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = {attr.fontProviderAuthority, attr.fontProviderCerts, 2130969237, attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout, attr.fontProviderPackage, attr.fontProviderQuery, 2130969242};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, attr.font, attr.fontStyle, attr.fontVariationSettings, attr.fontWeight, attr.ttcIndex};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
