package androidx.core;

public final class R {
  private R() {}
  
  public static final class attr {
    private attr() {}
    
    public static final int alpha = 2130837545;
    
    public static final int font = 2130837732;
    
    public static final int fontProviderAuthority = 2130837734;
    
    public static final int fontProviderCerts = 2130837735;
    
    public static final int fontProviderFetchStrategy = 2130837736;
    
    public static final int fontProviderFetchTimeout = 2130837737;
    
    public static final int fontProviderPackage = 2130837738;
    
    public static final int fontProviderQuery = 2130837739;
    
    public static final int fontStyle = 2130837740;
    
    public static final int fontVariationSettings = 2130837741;
    
    public static final int fontWeight = 2130837742;
    
    public static final int ttcIndex = 2130837996;
  }
  
  public static final class color {
    private color() {}
    
    public static final int notification_action_color_filter = 2130968743;
    
    public static final int notification_icon_bg_color = 2130968744;
    
    public static final int ripple_material_light = 2130968755;
    
    public static final int secondary_text_default_material_light = 2130968757;
  }
  
  public static final class dimen {
    private dimen() {}
    
    public static final int compat_button_inset_horizontal_material = 2131034195;
    
    public static final int compat_button_inset_vertical_material = 2131034196;
    
    public static final int compat_button_padding_horizontal_material = 2131034197;
    
    public static final int compat_button_padding_vertical_material = 2131034198;
    
    public static final int compat_control_corner_material = 2131034199;
    
    public static final int compat_notification_large_icon_max_height = 2131034200;
    
    public static final int compat_notification_large_icon_max_width = 2131034201;
    
    public static final int notification_action_icon_size = 2131034334;
    
    public static final int notification_action_text_size = 2131034335;
    
    public static final int notification_big_circle_margin = 2131034336;
    
    public static final int notification_content_margin_start = 2131034337;
    
    public static final int notification_large_icon_height = 2131034338;
    
    public static final int notification_large_icon_width = 2131034339;
    
    public static final int notification_main_column_padding_top = 2131034340;
    
    public static final int notification_media_narrow_margin = 2131034341;
    
    public static final int notification_right_icon_size = 2131034342;
    
    public static final int notification_right_side_padding_top = 2131034343;
    
    public static final int notification_small_icon_background_padding = 2131034344;
    
    public static final int notification_small_icon_size_as_large = 2131034345;
    
    public static final int notification_subtext_size = 2131034346;
    
    public static final int notification_top_pad = 2131034347;
    
    public static final int notification_top_pad_large_text = 2131034348;
  }
  
  public static final class drawable {
    private drawable() {}
    
    public static final int notification_action_background = 2131099988;
    
    public static final int notification_bg = 2131099989;
    
    public static final int notification_bg_low = 2131099990;
    
    public static final int notification_bg_low_normal = 2131099991;
    
    public static final int notification_bg_low_pressed = 2131099992;
    
    public static final int notification_bg_normal = 2131099993;
    
    public static final int notification_bg_normal_pressed = 2131099994;
    
    public static final int notification_icon_background = 2131099995;
    
    public static final int notification_template_icon_bg = 2131099996;
    
    public static final int notification_template_icon_low_bg = 2131099997;
    
    public static final int notification_tile_bg = 2131099998;
    
    public static final int notify_panel_notification_icon_bg = 2131099999;
  }
  
  public static final class id {
    private id() {}
    
    public static final int action_container = 2131165231;
    
    public static final int action_divider = 2131165233;
    
    public static final int action_image = 2131165234;
    
    public static final int action_text = 2131165240;
    
    public static final int actions = 2131165241;
    
    public static final int async = 2131165341;
    
    public static final int blocking = 2131165347;
    
    public static final int chronometer = 2131165364;
    
    public static final int forever = 2131165401;
    
    public static final int icon = 2131165411;
    
    public static final int icon_group = 2131165412;
    
    public static final int info = 2131165416;
    
    public static final int italic = 2131165425;
    
    public static final int line1 = 2131165626;
    
    public static final int line3 = 2131165627;
    
    public static final int normal = 2131165735;
    
    public static final int notification_background = 2131165736;
    
    public static final int notification_main_column = 2131165738;
    
    public static final int notification_main_column_container = 2131165739;
    
    public static final int right_icon = 2131165757;
    
    public static final int right_side = 2131165758;
    
    public static final int tag_transition_group = 2131165810;
    
    public static final int tag_unhandled_key_event_manager = 2131165811;
    
    public static final int tag_unhandled_key_listeners = 2131165812;
    
    public static final int text = 2131165815;
    
    public static final int text2 = 2131165816;
    
    public static final int time = 2131165825;
    
    public static final int title = 2131165826;
  }
  
  public static final class integer {
    private integer() {}
    
    public static final int status_bar_notification_info_maxnum = 2131230735;
  }
  
  public static final class layout {
    private layout() {}
    
    public static final int notification_action = 2131296386;
    
    public static final int notification_action_tombstone = 2131296387;
    
    public static final int notification_template_custom_big = 2131296394;
    
    public static final int notification_template_icon_group = 2131296395;
    
    public static final int notification_template_part_chronometer = 2131296399;
    
    public static final int notification_template_part_time = 2131296400;
  }
  
  public static final class string {
    private string() {}
    
    public static final int status_bar_notification_info_overflow = 2131493054;
  }
  
  public static final class style {
    private style() {}
    
    public static final int TextAppearance_Compat_Notification = 2131558642;
    
    public static final int TextAppearance_Compat_Notification_Info = 2131558643;
    
    public static final int TextAppearance_Compat_Notification_Line2 = 2131558645;
    
    public static final int TextAppearance_Compat_Notification_Time = 2131558648;
    
    public static final int TextAppearance_Compat_Notification_Title = 2131558650;
    
    public static final int Widget_Compat_NotificationActionContainer = 2131558759;
    
    public static final int Widget_Compat_NotificationActionText = 2131558760;
  }
  
  public static final class styleable {
    public static final int ColorStateListItem_alpha = 2;
    
    public static final int ColorStateListItem_android_alpha = 1;
    
    public static final int ColorStateListItem_android_color = 0;
    
    public static final int[] ColorStateListItem = new int[] { 16843173, 16843551, 2130837545 };
    
    public static final int[] FontFamily;
    
    public static final int[] FontFamilyFont;
    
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
    
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    
    public static final int FontFamily_fontProviderPackage = 4;
    
    public static final int FontFamily_fontProviderQuery = 5;
    
    public static final int[] GradientColor;
    
    public static final int GradientColorItem_android_color = 0;
    
    public static final int[] GradientColorItem;
    
    public static final int GradientColorItem_android_offset = 1;
    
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
    
    static {
      FontFamily = new int[] { 2130837734, 2130837735, 2130837736, 2130837737, 2130837738, 2130837739 };
      FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130837732, 2130837740, 2130837741, 2130837742, 2130837996 };
      GradientColor = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
      GradientColorItem = new int[] { 16843173, 16844052 };
    }
    
    private styleable() {}
  }
}
