package com.miretor.stl.ui;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int layout_gravity = 0x7f040164;
        public static final int backgroundColor = 0x7f040039;
        public static final int cl_bottomLeftRadius = 0x7f040084;
        public static final int cl_bottomRightRadius = 0x7f040085;
        public static final int cl_radius = 0x7f040086;
        public static final int cl_topLeftRadius = 0x7f040087;
        public static final int cl_topRightRadius = 0x7f040088;
        public static final int crl_bottomLeftRadius = 0x7f0400bf;
        public static final int crl_bottomRightRadius = 0x7f0400c0;
        public static final int crl_radius = 0x7f0400c1;
        public static final int crl_topLeftRadius = 0x7f0400c2;
        public static final int crl_topRightRadius = 0x7f0400c3;
        public static final int cornerRadius = 0x7f0400b6;
        public static final int cornerRadiusTL = 0x7f0400b9;
        public static final int cornerRadiusTR = 0x7f0400ba;
        public static final int cornerRadiusBR = 0x7f0400b8;
        public static final int cornerRadiusBL = 0x7f0400b7;
        public static final int foregroundColor = 0x7f04010b;


        public static final int sb_border_width = 0x7f040228;
        public static final int sb_button_color = 0x7f040229;
        public static final int sb_background = 0x7f040227;
        public static final int sb_checked = 0x7f04022a;
        public static final int sb_checked_color = 0x7f04022b;
        public static final int sb_checkline_color = 0x7f04022c;
        public static final int sb_checkline_width = 0x7f04022d;
        public static final int sb_effect_duration = 0x7f04022e;
        public static final int sb_enable_effect = 0x7f04022f;
        public static final int sb_lockIcon = 0x7f040230;
        public static final int sb_locked = 0x7f040231;
        public static final int sb_shadow_color = 0x7f040232;
        public static final int sb_shadow_offset = 0x7f040234;
        public static final int sb_shadow_radius = 0x7f040235;
        public static final int sb_shadow_effect = 0x7f040233;
        public static final int sb_show_indicator = 0x7f040236;
        public static final int sb_uncheck_color = 0x7f040237;
        public static final int sb_uncheckcircle_color = 0x7f040238;
        public static final int sb_uncheckcircle_radius = 0x7f040239;
        public static final int sb_uncheckcircle_width = 0x7f04023a;


        public static final int shadowDx = 0x7f04024d;
        public static final int shadowDy = 0x7f04024e;
        public static final int shadowMarginBottom = 0x7f040250;
        public static final int shadowMarginLeft = 0x7f040251;
        public static final int shadowMarginRight = 0x7f040252;
        public static final int shadowMarginTop = 0x7f040253;
        public static final int shadowRadius = 0x7f040254;
        public static final int shadowMargin = 0x7f04024f;
        public static final int shadowColor = 0x7f04024c;

        public static final int spb_pressedColor = 0x7f04026c;
        public static final int spb_defaultColor = 0x7f040263;
        public static final int spb_disEnableColor = 0x7f040264;
        public static final int spb_disabledTextColor = 0x7f040265;
        public static final int spb_gradient_angle = 0x7f040266;
        public static final int spb_gradient_endColor = 0x7f040267;
        public static final int spb_gradient_startColor = 0x7f040268;
        public static final int spb_isGradient = 0x7f040269;
        public static final int spb_isRipple = 0x7f04026a;
        public static final int spb_radius = 0x7f04026d;
        public static final int spb_selectStrokeColor = 0x7f04026e;
        public static final int spb_strokeColor = 0x7f04026f;
        public static final int spb_strokeWidth = 0x7f040270;
        public static final int spb_topLeftRadius = 0x7f040279;
        public static final int spb_topRightRadius = 0x7f04027a;
        public static final int spb_bottomRightRadius = 0x7f040262;
        public static final int spb_bottomLeftRadius = 0x7f040261;
        public static final int ShapeButtonDefaultStyle = 0x7f040002;
        public static final int spb_parameter = 0x7f04026b;

        public static final int spb_style_defaultColor = 0x7f040271;
        public static final int spb_style_disEnableColor = 0x7f040272;
        public static final int spb_style_disabledTextColor = 0x7f040273;
        public static final int spb_style_gradient_angle = 0x7f040274;
        public static final int spb_style_gradient_endColor = 0x7f040275;
        public static final int spb_style_gradient_startColor = 0x7f040276;
        public static final int spb_style_pressedColor = 0x7f040277;
        public static final int spb_style_radius = 0x7f040278;

        public static final int stl_divider_color = 0x7f040288;
        public static final int stl_divider_padding = 0x7f040289;
        public static final int stl_divider_width = 0x7f04028a;
        public static final int stl_indicator_color = 0x7f04028b;
        public static final int stl_indicator_corner_radius = 0x7f04028c;
        public static final int stl_indicator_gravity = 0x7f04028d;
        public static final int stl_indicator_height = 0x7f04028e;
        public static final int stl_indicator_margin_bottom = 0x7f04028f;
        public static final int stl_indicator_margin_left = 0x7f040290;
        public static final int stl_indicator_margin_right = 0x7f040291;
        public static final int stl_indicator_margin_top = 0x7f040292;
        public static final int stl_indicator_style = 0x7f040293;
        public static final int stl_indicator_width = 0x7f040294;
        public static final int stl_indicator_width_equal_title = 0x7f040295;
        public static final int stl_tab_padding = 0x7f040296;
        public static final int stl_tab_space_equal = 0x7f040297;
        public static final int stl_tab_width = 0x7f040298;
        public static final int stl_textSelectBold = 0x7f040299;
        public static final int stl_textSelectColor = 0x7f04029a;
        public static final int stl_textSize = 0x7f04029b;
        public static final int stl_textUnSelectColor = 0x7f04029c;


        public static final int mbv_circleColor = 0x7f040194;
        public static final int mbv_circleMarginColor = 0x7f040196;
        public static final int mbv_circleMargin = 0x7f040195;
        public static final int mbv_dragEnable = 0x7f040197;
        public static final int mbv_number = 0x7f040198;
        public static final int mbv_onlyCircle = 0x7f040199;
        public static final int mbv_paddingRight = 0x7f04019a;
        public static final int mbv_paddingTop = 0x7f04019b;
        public static final int mbv_radius = 0x7f04019c;
        public static final int mbv_textBold = 0x7f04019d;
        public static final int mbv_textColor = 0x7f04019e;
        public static final int mbv_textSize = 0x7f04019f;
        public static final int liv_content = 0x7f04017e;
        public static final int liv_contentColor = 0x7f04017f;
        public static final int liv_contentSize = 0x7f040180;
        public static final int liv_hideRightIcon = 0x7f040181;
        public static final int liv_leftIcon = 0x7f040182;
        public static final int liv_leftIconHeight = 0x7f040183;
        public static final int liv_leftIconSplit = 0x7f040184;
        public static final int liv_leftIconWidth = 0x7f040185;
        public static final int liv_rightIcon = 0x7f040186;
        public static final int liv_title = 0x7f040187;
        public static final int liv_titleBold = 0x7f040188;
        public static final int liv_titleColor = 0x7f040189;
        public static final int liv_titleSize = 0x7f04018a;
        public static final int mtv_scroll_first_delay = 0x7f0401a2;
        public static final int mtv_scroll_interval = 0x7f0401a3;
        public static final int mtv_scroll_mode = 0x7f0401a4;

        public static final int til_checkedTitleColor = 0x7f0402fb;
        public static final int til_indicatorWidth = 0x7f0402fd;
        public static final int til_indicatorColor = 0x7f0402fc;
        public static final int til_titleTextSize = 0x7f0402fe;
        public static final int til_uncheckedTitleColor = 0x7f0402ff;

        public static final int pin_BottomLineHeight = 0x7f0401ba;
        public static final int pin_BottomLineNormalColor = 0x7f0401bb;
        public static final int pin_BottomLineSelectedColor = 0x7f0401bc;
        public static final int pin_CursorColor = 0x7f0401bd;
        public static final int pin_CursorDuration = 0x7f0401be;
        public static final int pin_CursorWidth = 0x7f0401bf;
        public static final int pin_Figures = 0x7f0401c0;
        public static final int pin_Margin = 0x7f0401c1;
        public static final int pin_SelectedBackgroundColor = 0x7f0401c2;


        public static final int tml_normalColor = 0x7f04031b;
        public static final int tml_background = 0x7f04031a;
        public static final int tml_radius = 0x7f04031c;
        public static final int tml_selectColor = 0x7f04031d;
        public static final int tml_titleNormalColor = 0x7f040321;
        public static final int tml_strokeWidth = 0x7f04031f;


        public static final int ptv_pointBackground = 0x7f040215;
        public static final int ptv_pointSize = 0x7f040216;
        public static final int ptv_textColor = 0x7f040217;
        public static final int ptv_textSize = 0x7f040218;
        public static final int ret_backgroundColor = 0x7f040222;
        public static final int ret_foregroundColor = 0x7f040223;
        public static final int ret_maxCount = 0x7f040224;
        public static final int tml_selectPosition = 0x7f04031e;
        public static final int tml_style = 0x7f040320;
        public static final int tml_titleSelectColor = 0x7f040322;
        public static final int tml_titleSize = 0x7f040323;
        public static final int yc_bottomShow = 0x7f040348;
        public static final int yc_cornerRadius = 0x7f040349;
        public static final int yc_dx = 0x7f04034a;
        public static final int yc_dy = 0x7f04034b;
        public static final int yc_leftShow = 0x7f04034c;
        public static final int yc_rightShow = 0x7f04034d;
        public static final int yc_shadowColor = 0x7f04034e;
        public static final int yc_shadowLimit = 0x7f04034f;
        public static final int yc_topShow = 0x7f040350;
    }

    public static final class drawable {
        public static final int ic_arrow = 0x7f0700a4;
        public static final int item_selector_white_bg = 0x7f0700eb;

        public static final int explosion_five = 0x7f070091;
        public static final int explosion_four = 0x7f070092;
        public static final int explosion_one = 0x7f070093;
        public static final int explosion_three = 0x7f070094;
    public static final int explosion_two = 0x7f070095;

        private drawable() {
        }
    }

    public static final class color {
        public static final int shadow_view_default_shadow_color = 0x7f0500b3;
        public static final int shadow_view_foreground_color_dark = 0x7f0500b4;
        public static final int shadow_view_foreground_color_light = 0x7f0500b5;
        public static final int shape_button_default_background_color = 0x7f0500b6;
        public static final int shape_button_disable_color = 0x7f0500b7;
        public static final int shape_button_disable_text_color = 0x7f0500b8;
        public static final int shape_button_gradient_end_color = 0x7f0500b9;
        public static final int shape_button_gradient_start_color = 0x7f0500ba;
        public static final int shape_button_pressed_color = 0x7f0500bb;
        public static final int selected_item_pressed = 0x7f0500b1;
        public static final int selected_item_white = 0x7f0500b2;

        public static final int default_fill_color = 0x7f050045;
        public static final int default_shadow_color = 0x7f050046;


        private color() {
        }
    }

    public static final class id {
        public static final int bl_tr = 0x7f0a0076;
        public static final int block = 0x7f0a0077;
        public static final int br_tl = 0x7f0a007f;
        public static final int bottom = 0x7f0a0079;
        public static final int left_right = 0x7f0a0145;
        public static final int normal = 0x7f0a0180;
        public static final int right_left = 0x7f0a01ca;
        public static final int stork = 0x7f0a020d;
        public static final int tl_br = 0x7f0a0239;
        public static final int top = 0x7f0a023f;
        public static final int tr_bl = 0x7f0a0248;
        public static final int triangle = 0x7f0a024e;
        public static final int top_bottom = 0x7f0a0243;
        public static final int tv_point_text_text = 0x7f0a027a;

        public static final int mode_forever = 0x7f0a0174;
        public static final int mode_once = 0x7f0a0175;

        public static final int tv_tab_title = 0x7f0a028a;

        public static final int fill = 0x7f0a00e6;
        public static final int tv_item_right_content = 0x7f0a0265;
        public static final int iv_item_left_icon = 0x7f0a012b;
        public static final int iv_item_right_arrow = 0x7f0a012c;
        public static final int tv_item_title = 0x7f0a0266;
        public static final int sliding_tab_item_id = 0x7f0a01f8;
        public static final int iv_point_text_point = 0x7f0a0132;

        public static final int view_can_not_cache_tag = 0x7f0a02bb;
        public static final int view_item_indicator = 0x7f0a02c1;


        public static final int prl_classics_arrow = 0x7f0a019e;
        public static final int prl_classics_center = 0x7f0a019f;
        public static final int prl_classics_progress = 0x7f0a01a0;
        public static final int prl_classics_title = 0x7f0a01a1;
        public static final int prl_classics_update = 0x7f0a01a2;
        public static final int bottom_top = 0x7f0a007e;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_label_item = 0x7f0d00a5;
        public static final int prl_classics_footer = 0x7f0d00bf;
        public static final int prl_classics_header = 0x7f0d00c0;
        public static final int slide_tablayout_item = 0x7f0d00cb;

        public static final int view_point_text = 0x7f0d00e7;
        public static final int view_tab_item = 0x7f0d00ea;

        private layout() {
        }
    }

    public static final class string {
        public static final int prl_component_falsify = 0x7f1000ce;
        public static final int prl_content_empty = 0x7f1000cf;
        public static final int prl_footer_failed = 0x7f1000d0;
        public static final int prl_footer_finish = 0x7f1000d1;
        public static final int prl_footer_loading = 0x7f1000d2;
        public static final int prl_footer_nothing = 0x7f1000d3;
        public static final int prl_footer_pulling = 0x7f1000d4;
        public static final int prl_footer_refreshing = 0x7f1000d5;
        public static final int prl_footer_release = 0x7f1000d6;
        public static final int prl_header_failed = 0x7f1000d7;
        public static final int prl_header_finish = 0x7f1000d8;
        public static final int prl_header_loading = 0x7f1000d9;
        public static final int prl_header_pulling = 0x7f1000da;
        public static final int prl_header_refreshing = 0x7f1000db;
        public static final int prl_header_release = 0x7f1000dc;
        public static final int prl_header_secondary = 0x7f1000dd;
        public static final int prl_header_update = 0x7f1000de;

        private string() {
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ShadowLayout = {
                0x7f040348,
                0x7f040349,
                0x7f04034a,
                0x7f04034b,
                0x7f04034c,
                0x7f04034d,
                0x7f04034e,
                0x7f04034f,
                0x7f040350};

        public static final int ShadowLayout_yc_bottomShow = 0x00000000;
        public static final int ShadowLayout_yc_cornerRadius = 0x00000001;
        public static final int ShadowLayout_yc_dx = 0x00000002;
        public static final int ShadowLayout_yc_dy = 0x00000003;
        public static final int ShadowLayout_yc_leftShow = 0x00000004;
        public static final int ShadowLayout_yc_rightShow = 0x00000005;
        public static final int ShadowLayout_yc_shadowColor = 0x00000006;
        public static final int ShadowLayout_yc_shadowLimit = 0x00000007;
        public static final int ShadowLayout_yc_topShow = 0x00000008;

        public static final int[] CircleLinerLayout = {
                0x7f040084,
                0x7f040085,
                0x7f040086,
                0x7f040087,
                0x7f040088
        };
        public static final int CircleLinerLayout_cl_bottomLeftRadius = 0x00000000;
        public static final int CircleLinerLayout_cl_bottomRightRadius = 0x00000001;
        public static final int CircleLinerLayout_cl_radius = 0x00000002;
        public static final int CircleLinerLayout_cl_topLeftRadius = 0x00000003;
        public static final int CircleLinerLayout_cl_topRightRadius = 0x00000004;

        public static final int[] CircleRelativeLayout = {
                0x7f0400bf,
                0x7f0400c0,
                0x7f0400c1,
                0x7f0400c2,
                0x7f0400c3
        };
        public static final int CircleRelativeLayout_crl_bottomLeftRadius = 0x00000000;
        public static final int CircleRelativeLayout_crl_bottomRightRadius = 0x00000001;
        public static final int CircleRelativeLayout_crl_radius = 0x00000002;
        public static final int CircleRelativeLayout_crl_topLeftRadius = 0x00000003;
        public static final int CircleRelativeLayout_crl_topRightRadius = 0x00000004;

        public static final int[] LabelItemView = {
                0x7f04017e,
                0x7f04017f,
                0x7f040180,
                0x7f040181,
                0x7f040182,
                0x7f040183,
                0x7f040184,
                0x7f040185,
                0x7f040186,
                0x7f040187,
                0x7f040188,
                0x7f040189,
                0x7f04018a
        };
        public static final int LabelItemView_liv_content = 0x00000000;
        public static final int LabelItemView_liv_contentColor = 0x00000001;
        public static final int LabelItemView_liv_contentSize = 0x00000002;
        public static final int LabelItemView_liv_hideRightIcon = 0x00000003;
        public static final int LabelItemView_liv_leftIcon = 0x00000004;
        public static final int LabelItemView_liv_leftIconHeight = 0x00000005;
        public static final int LabelItemView_liv_leftIconSplit = 0x00000006;
        public static final int LabelItemView_liv_leftIconWidth = 0x00000007;
        public static final int LabelItemView_liv_rightIcon = 0x00000008;
        public static final int LabelItemView_liv_title = 0x00000009;
        public static final int LabelItemView_liv_titleBold = 0x0000000a;
        public static final int LabelItemView_liv_titleColor = 0x0000000b;
        public static final int LabelItemView_liv_titleSize = 0x0000000c;

        public static final int[] MarqueeTextView = {
                0x7f0401a2,
                0x7f0401a3,
                0x7f0401a4
        };
        public static final int MarqueeTextView_mtv_scroll_first_delay = 0x00000000;
        public static final int MarqueeTextView_mtv_scroll_interval = 0x00000001;
        public static final int MarqueeTextView_mtv_scroll_mode = 0x00000002;

        public static final int[] MessageBubbleView = {
                0x7f040194,
                0x7f040195,
                0x7f040196,
                0x7f040197,
                0x7f040198,
                0x7f040199,
                0x7f04019a,
                0x7f04019b,
                0x7f04019c,
                0x7f04019d,
                0x7f04019e,
                0x7f04019f
        };
        public static final int MessageBubbleView_mbv_circleColor = 0x00000000;
        public static final int MessageBubbleView_mbv_circleMargin = 0x00000001;
        public static final int MessageBubbleView_mbv_circleMarginColor = 0x00000002;
        public static final int MessageBubbleView_mbv_dragEnable = 0x00000003;
        public static final int MessageBubbleView_mbv_number = 0x00000004;
        public static final int MessageBubbleView_mbv_onlyCircle = 0x00000005;
        public static final int MessageBubbleView_mbv_paddingRight = 0x00000006;
        public static final int MessageBubbleView_mbv_paddingTop = 0x00000007;
        public static final int MessageBubbleView_mbv_radius = 0x00000008;
        public static final int MessageBubbleView_mbv_textBold = 0x00000009;
        public static final int MessageBubbleView_mbv_textColor = 0x0000000a;
        public static final int MessageBubbleView_mbv_textSize = 0x0000000b;

        public static final int[] PinEntryEditText = {
                0x7f0401ba,
                0x7f0401bb,
                0x7f0401bc,
                0x7f0401bd,
                0x7f0401be,
                0x7f0401bf,
                0x7f0401c0,
                0x7f0401c1,
                0x7f0401c2
        };
        public static final int PinEntryEditText_pin_BottomLineHeight = 0x00000000;
        public static final int PinEntryEditText_pin_BottomLineNormalColor = 0x00000001;
        public static final int PinEntryEditText_pin_BottomLineSelectedColor = 0x00000002;
        public static final int PinEntryEditText_pin_CursorColor = 0x00000003;
        public static final int PinEntryEditText_pin_CursorDuration = 0x00000004;
        public static final int PinEntryEditText_pin_CursorWidth = 0x00000005;
        public static final int PinEntryEditText_pin_Figures = 0x00000006;
        public static final int PinEntryEditText_pin_Margin = 0x00000007;
        public static final int PinEntryEditText_pin_SelectedBackgroundColor = 0x00000008;

        public static final int[] PointTextView = {
                0x7f040215,
                0x7f040216,
                0x7f040217,
                0x7f040218
        };
        public static final int PointTextView_ptv_pointBackground = 0x00000000;
        public static final int PointTextView_ptv_pointSize = 0x00000001;
        public static final int PointTextView_ptv_textColor = 0x00000002;
        public static final int PointTextView_ptv_textSize = 0x00000003;

        public static final int[] SwitchButton = {
                0x7f040227,
                0x7f040228,
                0x7f040229,
                0x7f04022a,
                0x7f04022b,
                0x7f04022c,
                0x7f04022d,
                0x7f04022e,
                0x7f04022f,
                0x7f040230,
                0x7f040231,
                0x7f040232,
                0x7f040233,
                0x7f040234,
                0x7f040235,
                0x7f040236,
                0x7f040237,
                0x7f040238,
                0x7f040239,
                0x7f04023a
        };
        public static final int SwitchButton_sb_background = 0x00000000;
        public static final int SwitchButton_sb_border_width = 0x00000001;
        public static final int SwitchButton_sb_button_color = 0x00000002;
        public static final int SwitchButton_sb_checked = 0x00000003;
        public static final int SwitchButton_sb_checked_color = 0x00000004;
        public static final int SwitchButton_sb_checkline_color = 0x00000005;
        public static final int SwitchButton_sb_checkline_width = 0x00000006;
        public static final int SwitchButton_sb_effect_duration = 0x00000007;
        public static final int SwitchButton_sb_enable_effect = 0x00000008;
        public static final int SwitchButton_sb_lockIcon = 0x00000009;
        public static final int SwitchButton_sb_locked = 0x0000000a;
        public static final int SwitchButton_sb_shadow_color = 0x0000000b;
        public static final int SwitchButton_sb_shadow_effect = 0x0000000c;
        public static final int SwitchButton_sb_shadow_offset = 0x0000000d;
        public static final int SwitchButton_sb_shadow_radius = 0x0000000e;
        public static final int SwitchButton_sb_show_indicator = 0x0000000f;
        public static final int SwitchButton_sb_uncheck_color = 0x00000010;
        public static final int SwitchButton_sb_uncheckcircle_color = 0x00000011;
        public static final int SwitchButton_sb_uncheckcircle_radius = 0x00000012;
        public static final int SwitchButton_sb_uncheckcircle_width = 0x00000013;


        public static final int[] RichEditText = {
                0x7f040222,
                0x7f040223,
                0x7f040224};
        public static final int RichEditText_ret_backgroundColor = 0;
        public static final int RichEditText_ret_foregroundColor = 1;
        public static final int RichEditText_ret_maxCount = 2;


        public static final int[] TabItemLayout = {
                0x7f0402fb,
                0x7f0402fc,
                0x7f0402fd,
                0x7f0402fe,
                0x7f0402ff};
        public static final int TabItemLayout_til_checkedTitleColor = 0x00000000;
        public static final int TabItemLayout_til_indicatorColor = 0x00000001;
        public static final int TabItemLayout_til_indicatorWidth = 0x00000002;
        public static final int TabItemLayout_til_titleTextSize = 0x00000003;
        public static final int TabItemLayout_til_uncheckedTitleColor = 0x00000004;

        public static final int[] SlidingTabLayout =
                {0x7f040288,
                 0x7f040289,
                 0x7f04028a,
                 0x7f04028b,
                 0x7f04028c,
                 0x7f04028d,
                 0x7f04028e,
                 0x7f04028f,
                 0x7f040290,
                 0x7f040291,
                 0x7f040292,
                 0x7f040293,
                 0x7f040294,
                 0x7f040295,
                 0x7f040296,
                 0x7f040297,
                 0x7f040298,
                 0x7f040299,
                 0x7f04029a,
                 0x7f04029b,
                 0x7f04029c};
        public static final int SlidingTabLayout_stl_divider_color = 0;
        public static final int SlidingTabLayout_stl_divider_padding = 1;
        public static final int SlidingTabLayout_stl_divider_width = 2;
        public static final int SlidingTabLayout_stl_indicator_color = 3;
        public static final int SlidingTabLayout_stl_indicator_corner_radius = 4;
        public static final int SlidingTabLayout_stl_indicator_gravity = 5;
        public static final int SlidingTabLayout_stl_indicator_height = 6;
        public static final int SlidingTabLayout_stl_indicator_margin_bottom = 7;
        public static final int SlidingTabLayout_stl_indicator_margin_left = 8;
        public static final int SlidingTabLayout_stl_indicator_margin_right = 9;
        public static final int SlidingTabLayout_stl_indicator_margin_top = 10;
        public static final int SlidingTabLayout_stl_indicator_style = 11;
        public static final int SlidingTabLayout_stl_indicator_width = 12;
        public static final int SlidingTabLayout_stl_indicator_width_equal_title = 13;
        public static final int SlidingTabLayout_stl_tab_padding = 14;
        public static final int SlidingTabLayout_stl_tab_space_equal = 15;
        public static final int SlidingTabLayout_stl_tab_width = 16;
        public static final int SlidingTabLayout_stl_textSelectBold = 17;
        public static final int SlidingTabLayout_stl_textSelectColor = 18;
        public static final int SlidingTabLayout_stl_textSize = 19;
        public static final int SlidingTabLayout_stl_textUnSelectColor = 20;


        public static final int[] TabMenuLayout =
                {0x7f04031a,
                 0x7f04031b,
                 0x7f04031c,
                 0x7f04031d,
                 0x7f04031e,
                 0x7f04031f,
                 0x7f040320,
                 0x7f040321,
                 0x7f040322,
                 0x7f040323};
        public static final int TabMenuLayout_tml_background = 0;
        public static final int TabMenuLayout_tml_normalColor = 1;
        public static final int TabMenuLayout_tml_radius = 2;
        public static final int TabMenuLayout_tml_selectColor = 3;
        public static final int TabMenuLayout_tml_selectPosition = 4;
        public static final int TabMenuLayout_tml_strokeWidth = 5;
        public static final int TabMenuLayout_tml_style = 6;
        public static final int TabMenuLayout_tml_titleNormalColor = 7;
        public static final int TabMenuLayout_tml_titleSelectColor = 8;
        public static final int TabMenuLayout_tml_titleSize = 9;

        public static final int[] ShadowView = {
                0x01010109,
                0x7f040039,
                0x7f0400b6,
                0x7f0400b7,
                0x7f0400b8,
                0x7f0400b9,
                0x7f0400ba,
                0x7f04010b,
                0x7f04024c,
                0x7f04024d,
                0x7f04024e,
                0x7f04024f,
                0x7f040250,
                0x7f040251,
                0x7f040252,
                0x7f040253,
                0x7f040254};
        public static final int[] ShadowView_Layout = {
                0x7f040164};
        public static final int ShadowView_Layout_layout_gravity = 0x0;
        public static final int ShadowView_android_foreground = 0x0;
        public static final int ShadowView_backgroundColor = 0x1;
        public static final int ShadowView_cornerRadius = 0x2;
        public static final int ShadowView_cornerRadiusBL = 0x3;
        public static final int ShadowView_cornerRadiusBR = 0x4;
        public static final int ShadowView_cornerRadiusTL = 0x5;
        public static final int ShadowView_cornerRadiusTR = 0x6;
        public static final int ShadowView_foregroundColor = 0x7;
        public static final int ShadowView_shadowColor = 0x8;
        public static final int ShadowView_shadowDx = 0x9;
        public static final int ShadowView_shadowDy = 0xA;
        public static final int ShadowView_shadowMargin = 0xB;
        public static final int ShadowView_shadowMarginBottom = 0xC;
        public static final int ShadowView_shadowMarginLeft = 0xD;
        public static final int ShadowView_shadowMarginRight = 0xE;
        public static final int ShadowView_shadowMarginTop = 0xF;
        public static final int ShadowView_shadowRadius = 0x10;

        public static final int[] ShapeButton =
                {0x7f040261,
                 0x7f040262,
                 0x7f040263,
                 0x7f040264,
                 0x7f040265,
                 0x7f040266,
                 0x7f040267,
                 0x7f040268,
                 0x7f040269,
                 0x7f04026a,
                 0x7f04026b,
                 0x7f04026c,
                 0x7f04026d,
                 0x7f04026e,
                 0x7f04026f,
                 0x7f040270,
                 0x7f040279,
                 0x7f04027a};
        public static final int ShapeButton_spb_bottomLeftRadius = 0x00000000;
        public static final int ShapeButton_spb_bottomRightRadius = 0x00000001;
        public static final int ShapeButton_spb_defaultColor = 0x00000002;
        public static final int ShapeButton_spb_disEnableColor = 0x00000003;
        public static final int ShapeButton_spb_disabledTextColor = 0x00000004;
        public static final int ShapeButton_spb_gradient_angle = 0x00000005;
        public static final int ShapeButton_spb_gradient_endColor = 0x00000006;
        public static final int ShapeButton_spb_gradient_startColor = 0x00000007;
        public static final int ShapeButton_spb_isGradient = 0x00000008;
        public static final int ShapeButton_spb_isRipple = 0x00000009;
        public static final int ShapeButton_spb_parameter = 0x0000000a;
        public static final int ShapeButton_spb_pressedColor = 0x0000000b;
        public static final int ShapeButton_spb_radius = 0x0000000c;
        public static final int ShapeButton_spb_selectStrokeColor = 0x0000000d;
        public static final int ShapeButton_spb_strokeColor = 0x0000000e;
        public static final int ShapeButton_spb_strokeWidth = 0x0000000f;
        public static final int ShapeButton_spb_topLeftRadius = 0x00000010;
        public static final int ShapeButton_spb_topRightRadius = 0x00000011;

    }
}
