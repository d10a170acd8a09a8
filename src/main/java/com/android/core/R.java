package com.android.core;

public final class R {
    public static final class anim {
        public static final int cycle_7 = 2130968580;
        public static final int dialog_enter = 2130968581;
        public static final int dialog_exit = 2130968582;
        public static final int fade_in = 2130968585;
        public static final int fade_out = 2130968586;
        public static final int grow_larger_anim = 2130968587;
        public static final int pro = 2130968595;
        public static final int search_anim_in = 2130968600;
        public static final int search_anim_out = 2130968601;
        public static final int shake = 2130968602;
        public static final int toastbg = 2130968611;
        public static final int xuanz = 2130968614;
    }

    public static final class attr {
        public static final int activeColor = 2130772039;
        public static final int activeRadius = 2130772047;
        public static final int activeType = 2130772045;
        public static final int animAlphaStart = 2130772053;
        public static final int animDuration = 2130772052;
        public static final int borderColor = 2130772073;
        public static final int borderWidth = 2130772074;
        public static final int border_inside_color1 = 2130772168;
        public static final int border_outside_color1 = 2130772169;
        public static final int border_thickness1 = 2130772167;
        public static final int centered = 2130772042;
        public static final int circleSeparation = 2130772046;
        public static final int collapseDrawable = 2130772055;
        public static final int defaultColor = 2130772056;
        public static final int expandDrawable = 2130772054;
        public static final int fadeOut = 2130772043;
        public static final int fbradius = 2130772076;
        public static final int fbtextColor = 2130772058;
        public static final int fbtextSize = 2130772062;
        public static final int flipDrawable = 2130772085;
        public static final int flipDuration = 2130772086;
        public static final int flipInterpolator = 2130772087;
        public static final int flipRotations = 2130772088;
        public static final int focusColor = 2130772075;
        public static final int fontIconResource = 2130772064;
        public static final int fontIconSize = 2130772065;
        public static final int ibText = 2130772153;
        public static final int ibTextColor = 2130772154;
        public static final int ibTextSize = 2130772152;
        public static final int iconColor = 2130772059;
        public static final int iconFont = 2130772061;
        public static final int iconPaddingBottom = 2130772072;
        public static final int iconPaddingLeft = 2130772069;
        public static final int iconPaddingRight = 2130772070;
        public static final int iconPaddingTop = 2130772071;
        public static final int iconPosition = 2130772066;
        public static final int iconResource = 2130772063;
        public static final int inactiveColor = 2130772040;
        public static final int inactiveType = 2130772044;
        public static final int isAnimated = 2130772083;
        public static final int isFlipped = 2130772084;
        public static final int max = 2130772118;
        public static final int maxCollapsedLines = 2130772051;
        public static final int maxCount = 2130772162;
        public static final int numberProgressBarStyle = 2130772155;
        public static final int progress = 2130772117;
        public static final int progress_reached_bar_height = 2130772121;
        public static final int progress_reached_color = 2130772120;
        public static final int progress_text_color = 2130772124;
        public static final int progress_text_offset = 2130772125;
        public static final int progress_text_size = 2130772123;
        public static final int progress_text_visibility = 2130772126;
        public static final int progress_unreached_bar_height = 2130772122;
        public static final int progress_unreached_color = 2130772119;
        public static final int radius = 2130772041;
        public static final int reverseRotation = 2130772089;
        public static final int right_width1 = 2130772170;
        public static final int roundColor = 2130772157;
        public static final int roundProgressColor = 2130772158;
        public static final int roundProgressMaxColor = 2130772164;
        public static final int roundWidth = 2130772159;
        public static final int sidebuffer = 2130772156;
        public static final int style = 2130772166;
        public static final int text = 2130772057;
        public static final int textColor = 2130772160;
        public static final int textFont = 2130772060;
        public static final int textGravity = 2130772068;
        public static final int textIsDisplayable = 2130772163;
        public static final int textMaxColor = 2130772165;
        public static final int textPosition = 2130772067;
        public static final int textSize = 2130772161;
    }

    public static final class bool {
        public static final int default_fiv_isAnimated = 2131296256;
        public static final int default_fiv_isFlipped = 2131296257;
        public static final int default_fiv_isRotationReversed = 2131296258;
    }

    public static final class color {
        public static final int transalte = 2131361888;
        public static final int white = 2131361893;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131427328;
        public static final int activity_vertical_margin = 2131427329;
        public static final int divider_height = 2131427339;
        public static final int header_footer_left_right_padding = 2131427347;
        public static final int header_footer_top_bottom_padding = 2131427348;
        public static final int indicator_corner_radius = 2131427350;
        public static final int indicator_internal_padding = 2131427351;
        public static final int indicator_right_padding = 2131427352;
        public static final int menu_item_padding = 2131427371;
        public static final int menu_text_size = 2131427372;
        public static final int text_right_padding = 2131427392;
        public static final int text_right_translation = 2131427393;
        public static final int text_wrapper_right_margin = 2131427394;
    }

    public static final class drawable {
        public static final int closess = 2130837647;
        public static final int cx = 2130837662;
        public static final int ic_launcher = 2130837759;
        public static final int indicator_arrow = 2130837871;
        public static final int layout_bg = 2130837897;
        public static final int loading_01 = 2130837906;
        public static final int loading_02 = 2130837907;
        public static final int loading_03 = 2130837908;
        public static final int loading_04 = 2130837909;
        public static final int loading_05 = 2130837910;
        public static final int loading_06 = 2130837911;
        public static final int loading_07 = 2130837912;
        public static final int shape_indicator_selected_oval = 2130838054;
        public static final int shape_indicator_selected_rect = 2130838055;
        public static final int shape_indicator_unselected_oval = 2130838056;
        public static final int shape_indicator_unselected_rect = 2130838057;
        public static final int splashbg = 2130838079;
        public static final int toast = 2130838103;
        public static final int wheel_val = 2130838131;
    }

    public static final class id {
        public static final int FILL = 2131492929;
        public static final int STROKE = 2131492930;
        public static final int bottom = 2131492893;
        public static final int center = 2131492881;
        public static final int center_horizontal = 2131492897;
        public static final int center_vertical = 2131492898;
        public static final int clip_horizontal = 2131492899;
        public static final int clip_vertical = 2131492900;
        public static final int end = 2131492901;
        public static final int fill = 2131492889;
        public static final int fill_horizontal = 2131492902;
        public static final int fill_vertical = 2131492903;
        public static final int hour = 2131494039;
        public static final int img_toast = 2131494043;
        public static final int indicatorGroup_lib = 2131494065;
        public static final int invisible = 2131492917;
        public static final int left = 2131492894;
        public static final int loading_process_dialog_progressBar = 2131493758;
        public static final int mins = 2131494040;
        public static final int none = 2131492906;
        public static final int realayout_id = 2131494041;
        public static final int right = 2131492895;
        public static final int start = 2131492904;
        public static final int stroke = 2131492890;
        public static final int time = 2131493612;
        public static final int toastid = 2131494042;
        public static final int top = 2131492896;
        public static final int tv_con = 2131494030;
        public static final int viewPager_lib = 2131494064;
        public static final int visible = 2131492918;
        public static final int x = 2131492907;
        public static final int y = 2131492908;
        public static final int z = 2131492909;
    }

    public static final class integer {
        public static final int default_fiv_duration = 2131558400;
        public static final int default_fiv_rotations = 2131558401;
    }

    public static final class layout {
        public static final int loading_process_dialog_anim = 2130903172;
        public static final int splash = 2130903215;
        public static final int time_layout = 2130903223;
        public static final int toast = 2130903225;
        public static final int toastright = 2130903226;
        public static final int view_calendar = 2130903231;
        public static final int viewpager_main = 2130903237;
    }

    public static final class string {
        public static final int app_name = 2131099717;
        public static final int hello_world = 2131099855;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165193;
        public static final int MenuFragmentStyle = 2131165200;
        public static final int animdialogstyle = 2131165217;
        public static final int dialog = 2131165225;
        public static final int NumberProgressBar_Default = 2131165205;
        public static final int NumberProgressBar_Beauty_Red = 2131165204;
        public static final int NumberProgressBar_Funny_Orange = 2131165206;
        public static final int NumberProgressBar_Grace_Yellow = 2131165207;
        public static final int NumberProgressBar_Passing_Green = 2131165208;
        public static final int NumberProgressBar_Relax_Blue = 2131165209;
        public static final int NumberProgressBar_Twinkle_Night = 2131165210;
        public static final int NumberProgressBar_Warning_Red = 2131165211;
    }

    public static final class styleable {
        public static final int[] CircleFlowIndicator;
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeRadius = 8;
        public static final int CircleFlowIndicator_activeType = 6;
        public static final int CircleFlowIndicator_centered = 3;
        public static final int CircleFlowIndicator_circleSeparation = 7;
        public static final int CircleFlowIndicator_fadeOut = 4;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_radius = 2;
        public static final int[] ExpandableTextView;
        public static final int ExpandableTextView_animAlphaStart = 2;
        public static final int ExpandableTextView_animDuration = 1;
        public static final int ExpandableTextView_collapseDrawable = 4;
        public static final int ExpandableTextView_expandDrawable = 3;
        public static final int ExpandableTextView_maxCollapsedLines = 0;
        public static final int[] FancyButtonsAttrs;
        public static final int FancyButtonsAttrs_borderColor = 17;
        public static final int FancyButtonsAttrs_borderWidth = 18;
        public static final int FancyButtonsAttrs_defaultColor = 0;
        public static final int FancyButtonsAttrs_fbradius = 20;
        public static final int FancyButtonsAttrs_fbtextColor = 2;
        public static final int FancyButtonsAttrs_fbtextSize = 6;
        public static final int FancyButtonsAttrs_focusColor = 19;
        public static final int FancyButtonsAttrs_fontIconResource = 8;
        public static final int FancyButtonsAttrs_fontIconSize = 9;
        public static final int FancyButtonsAttrs_iconColor = 3;
        public static final int FancyButtonsAttrs_iconFont = 5;
        public static final int FancyButtonsAttrs_iconPaddingBottom = 16;
        public static final int FancyButtonsAttrs_iconPaddingLeft = 13;
        public static final int FancyButtonsAttrs_iconPaddingRight = 14;
        public static final int FancyButtonsAttrs_iconPaddingTop = 15;
        public static final int FancyButtonsAttrs_iconPosition = 10;
        public static final int FancyButtonsAttrs_iconResource = 7;
        public static final int FancyButtonsAttrs_text = 1;
        public static final int FancyButtonsAttrs_textFont = 4;
        public static final int FancyButtonsAttrs_textGravity = 12;
        public static final int FancyButtonsAttrs_textPosition = 11;
        public static final int[] FlipImageView;
        public static final int FlipImageView_flipDrawable = 2;
        public static final int FlipImageView_flipDuration = 3;
        public static final int FlipImageView_flipInterpolator = 4;
        public static final int FlipImageView_flipRotations = 5;
        public static final int FlipImageView_isAnimated = 0;
        public static final int FlipImageView_isFlipped = 1;
        public static final int FlipImageView_reverseRotation = 6;
        public static final int[] NumberProgressBar;
        public static final int NumberProgressBar_max = 1;
        public static final int NumberProgressBar_progress = 0;
        public static final int NumberProgressBar_progress_reached_bar_height = 4;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 7;
        public static final int NumberProgressBar_progress_text_offset = 8;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 9;
        public static final int NumberProgressBar_progress_unreached_bar_height = 5;
        public static final int NumberProgressBar_progress_unreached_color = 2;
        public static final int[] TextImageButton;
        public static final int TextImageButton_ibText = 1;
        public static final int TextImageButton_ibTextColor = 2;
        public static final int TextImageButton_ibTextSize = 0;
        public static final int[] Themes;
        public static final int Themes_numberProgressBarStyle = 0;
        public static final int[] ViewFlow;
        public static final int ViewFlow_sidebuffer = 0;
        public static final int round_progress_bar_maxCount = 5;
        public static final int round_progress_bar_roundColor = 0;
        public static final int round_progress_bar_roundProgressColor = 1;
        public static final int round_progress_bar_roundProgressMaxColor = 7;
        public static final int round_progress_bar_roundWidth = 2;
        public static final int round_progress_bar_style = 9;
        public static final int round_progress_bar_textColor = 3;
        public static final int round_progress_bar_textIsDisplayable = 6;
        public static final int round_progress_bar_textMaxColor = 8;
        public static final int round_progress_bar_textSize = 4;
        public static final int[] round_progress_bar;
        public static final int[] roundedimageview1;
        public static final int roundedimageview1_border_inside_color1 = 1;
        public static final int roundedimageview1_border_outside_color1 = 2;
        public static final int roundedimageview1_border_thickness1 = 0;
        public static final int swipelistviewstyle1_right_width1 = 0;
        public static final int[] swipelistviewstyle1;

        static {
            int[] attrs = new int[9];
            attrs[0] = R.attr.activeColor;
            attrs[1] = R.attr.inactiveColor;
            attrs[2] = R.attr.radius;
            attrs[3] = R.attr.centered;
            attrs[4] = R.attr.fadeOut;
            attrs[5] = R.attr.inactiveType;
            attrs[6] = R.attr.activeType;
            attrs[7] = R.attr.circleSeparation;
            attrs[8] = R.attr.activeRadius;
            CircleFlowIndicator = attrs;
            attrs = new int[5];
            attrs[0] = R.attr.maxCollapsedLines;
            attrs[1] = R.attr.animDuration;
            attrs[2] = R.attr.animAlphaStart;
            attrs[3] = R.attr.expandDrawable;
            attrs[4] = R.attr.collapseDrawable;
            ExpandableTextView = attrs;
            attrs = new int[21];
            attrs[0] = R.attr.defaultColor;
            attrs[1] = R.attr.text;
            attrs[2] = R.attr.fbtextColor;
            attrs[3] = R.attr.iconColor;
            attrs[4] = R.attr.textFont;
            attrs[5] = R.attr.iconFont;
            attrs[6] = R.attr.fbtextSize;
            attrs[7] = R.attr.iconResource;
            attrs[8] = R.attr.fontIconResource;
            attrs[9] = R.attr.fontIconSize;
            attrs[10] = R.attr.iconPosition;
            attrs[11] = R.attr.textPosition;
            attrs[12] = R.attr.textGravity;
            attrs[13] = R.attr.iconPaddingLeft;
            attrs[14] = R.attr.iconPaddingRight;
            attrs[15] = R.attr.iconPaddingTop;
            attrs[16] = R.attr.iconPaddingBottom;
            attrs[17] = R.attr.borderColor;
            attrs[18] = R.attr.borderWidth;
            attrs[19] = R.attr.focusColor;
            attrs[20] = R.attr.fbradius;
            FancyButtonsAttrs = attrs;
            attrs = new int[7];
            attrs[0] = R.attr.isAnimated;
            attrs[1] = R.attr.isFlipped;
            attrs[2] = R.attr.flipDrawable;
            attrs[3] = R.attr.flipDuration;
            attrs[4] = R.attr.flipInterpolator;
            attrs[5] = R.attr.flipRotations;
            attrs[6] = R.attr.reverseRotation;
            FlipImageView = attrs;
            attrs = new int[10];
            attrs[0] = R.attr.progress;
            attrs[1] = R.attr.max;
            attrs[2] = R.attr.progress_unreached_color;
            attrs[3] = R.attr.progress_reached_color;
            attrs[4] = R.attr.progress_reached_bar_height;
            attrs[5] = R.attr.progress_unreached_bar_height;
            attrs[6] = R.attr.progress_text_size;
            attrs[7] = R.attr.progress_text_color;
            attrs[8] = R.attr.progress_text_offset;
            attrs[9] = R.attr.progress_text_visibility;
            NumberProgressBar = attrs;
            attrs = new int[3];
            attrs[0] = R.attr.ibTextSize;
            attrs[1] = R.attr.ibText;
            attrs[2] = R.attr.ibTextColor;
            TextImageButton = attrs;
            Themes = new int[]{R.attr.numberProgressBarStyle};
            ViewFlow = new int[]{R.attr.sidebuffer};
            attrs = new int[10];
            attrs[0] = R.attr.roundColor;
            attrs[1] = R.attr.roundProgressColor;
            attrs[2] = R.attr.roundWidth;
            attrs[3] = R.attr.textColor;
            attrs[4] = R.attr.textSize;
            attrs[5] = R.attr.maxCount;
            attrs[6] = R.attr.textIsDisplayable;
            attrs[7] = R.attr.roundProgressMaxColor;
            attrs[8] = R.attr.textMaxColor;
            attrs[9] = R.attr.style;
            round_progress_bar = attrs;
            roundedimageview1 = new int[]{R.attr.border_thickness1, R.attr.border_inside_color1, R.attr.border_outside_color1};
            swipelistviewstyle1 = new int[]{R.attr.right_width1};
        }
    }
}
