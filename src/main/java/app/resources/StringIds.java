/*
 * Gives each string name a fixed int identifier, declared as public static final fields with no
 * methods or state. All values lie in the block starting at 0x7F100000, apart from the 0x7F0E0000
 * block that LayoutIds uses, so a value from one class never equals a value from the other. Fields
 * are listed in the ASCII order of their names, and values rise with that order, though several
 * values in the range are skipped. As constant variables, the numbers are compiled into every
 * class that reads them, so changing one means rebuilding those readers too.
 */
package app.resources;

/**
 * Many names occur twice: once in upper case with the WFS_ML_ prefix and once in lower case. For
 * example, WFS_ML_AND is 0x7F100000 while and is 0x7F100032. These are separate fields with
 * separate values, so swapping one spelling for the other changes the number a caller passes on.
 */
public final class StringIds {
  /**
   * Upper-case names come first because ASCII places 'A' to 'Z' (0x41 to 0x5A) below 'a' to 'z'
   * (0x61 to 0x7A). The class starts at 0x7F100000, and the run continues unbroken through
   * 0x7F100013.
   */
  public static final int WFS_ML_AND = 0x7F100000;
  public static final int WFS_ML_BACKGROUND = 0x7F100001;
  public static final int WFS_ML_BACKGROUND_COLOR = 0x7F100002;
  public static final int WFS_ML_CHARACTER = 0x7F100003;
  public static final int WFS_ML_CLOCK_TYPE = 0x7F100004;
  public static final int WFS_ML_COLOR = 0x7F100005;
  public static final int WFS_ML_COMPLICATION = 0x7F100006;
  public static final int WFS_ML_COMPLICATION_COLOR = 0x7F100007;
  public static final int WFS_ML_DIAL = 0x7F100008;
  public static final int WFS_ML_DUO_COLOR = 0x7F100009;
  public static final int WFS_ML_EMPTY = 0x7F10000A;
  public static final int WFS_ML_FONT_COLOR = 0x7F10000B;
  public static final int WFS_ML_HANDS = 0x7F10000C;
  public static final int WFS_ML_INDEX = 0x7F10000D;
  public static final int WFS_ML_OK_BUTTON = 0x7F10000E;
  public static final int WFS_ML_SECOND_HAND_COLOR = 0x7F10000F;
  public static final int WFS_ML_TITLE_ACTIVITY_COMPLICATION_HELPER = 0x7F100010;
  /**
   * This field and tutorial_swipe_bezel_clockwise differ both in spelling and in value: 0x7F100011
   * here and 0x7F1000AD for the lower-case field.
   */
  public static final int WFS_ML_TUTORIAL_SWIPE_BEZEL_CW = 0x7F100011;
  public static final int WFS_ML_TUTORIAL_SWIPE_RIGHT_LEFT = 0x7F100012;
  public static final int WFS_ML_TUTORIAL_SWIPE_UP_DOWN = 0x7F100013;
  /**
   * Values jump from 0x7F100013 to 0x7F100017, so 0x7F100014 to 0x7F100016 belong to no field.
   * From here on, position and offset part ways: this is the 21st field, at zero-based position
   * 20, yet its offset is 0x17, which is 23.
   */
  public static final int abc_action_bar_home_description = 0x7F100017;
  public static final int abc_action_bar_up_description = 0x7F100018;
  public static final int abc_action_menu_overflow_description = 0x7F100019;
  public static final int abc_action_mode_done = 0x7F10001A;
  public static final int abc_activity_chooser_view_see_all = 0x7F10001B;
  public static final int abc_activitychooserview_choose_application = 0x7F10001C;
  public static final int abc_capital_off = 0x7F10001D;
  public static final int abc_capital_on = 0x7F10001E;
  public static final int abc_menu_alt_shortcut_label = 0x7F10001F;
  public static final int abc_menu_ctrl_shortcut_label = 0x7F100020;
  public static final int abc_menu_delete_shortcut_label = 0x7F100021;
  public static final int abc_menu_enter_shortcut_label = 0x7F100022;
  public static final int abc_menu_function_shortcut_label = 0x7F100023;
  public static final int abc_menu_meta_shortcut_label = 0x7F100024;
  public static final int abc_menu_shift_shortcut_label = 0x7F100025;
  public static final int abc_menu_space_shortcut_label = 0x7F100026;
  public static final int abc_menu_sym_shortcut_label = 0x7F100027;
  public static final int abc_prepend_shortcut_label = 0x7F100028;
  public static final int abc_search_hint = 0x7F100029;
  public static final int abc_searchview_description_clear = 0x7F10002A;
  public static final int abc_searchview_description_query = 0x7F10002B;
  public static final int abc_searchview_description_search = 0x7F10002C;
  public static final int abc_searchview_description_submit = 0x7F10002D;
  public static final int abc_searchview_description_voice = 0x7F10002E;
  public static final int abc_shareactionprovider_share_with = 0x7F10002F;
  public static final int abc_shareactionprovider_share_with_application = 0x7F100030;
  public static final int abc_toolbar_collapse_description = 0x7F100031;
  public static final int and = 0x7F100032;
  /**
   * The value 0x7F100033 lies between and at 0x7F100032 and this field at 0x7F100034, and no field
   * takes it. Renumbering to close such holes would change values that readers have already
   * compiled in.
   */
  public static final int appbar_scrolling_view_behavior = 0x7F100034;
  /**
   * background takes 0x7F100035, ahead of background_color at 0x7F100036, because a name that is a
   * prefix of another sorts first.
   */
  public static final int background = 0x7F100035;
  public static final int background_color = 0x7F100036;
  public static final int bottom_sheet_behavior = 0x7F100037;
  public static final int bottomsheet_action_expand_halfway = 0x7F100038;
  public static final int button = 0x7F100039;
  public static final int character = 0x7F10003A;
  public static final int character_counter_content_description = 0x7F10003B;
  public static final int character_counter_overflowed_content_description = 0x7F10003C;
  public static final int character_counter_pattern = 0x7F10003D;
  public static final int chip_text = 0x7F10003E;
  public static final int clear_text_end_icon_content_description = 0x7F10003F;
  public static final int clock_type = 0x7F100040;
  public static final int color = 0x7F100041;
  /**
   * The step from color at 0x7F100041 to complication at 0x7F100054 skips 18 values, 0x7F100042 to
   * 0x7F100053. This is the widest skip in the class.
   */
  public static final int complication = 0x7F100054;
  /**
   * complication_color takes 0x7F100058, so the three values 0x7F100055 to 0x7F100057 go unused.
   * From here the run is unbroken up to watchface_settings at 0x7F1000B0.
   */
  public static final int complication_color = 0x7F100058;
  public static final int complication_config = 0x7F100059;
  public static final int confirmation_overlay_a11y_description_fail = 0x7F10005A;
  public static final int confirmation_overlay_a11y_description_phone = 0x7F10005B;
  public static final int confirmation_overlay_a11y_description_success = 0x7F10005C;
  public static final int confirmation_overlay_a11y_type_image = 0x7F10005D;
  public static final int dial = 0x7F10005E;
  public static final int duo_color = 0x7F10005F;
  public static final int error_icon_content_description = 0x7F100060;
  public static final int exposed_dropdown_menu_content_description = 0x7F100061;
  public static final int fab_transformation_scrim_behavior = 0x7F100062;
  public static final int fab_transformation_sheet_behavior = 0x7F100063;
  public static final int font_color = 0x7F100064;
  public static final int hands = 0x7F100065;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7F100066;
  public static final int icon_content_description = 0x7F100067;
  public static final int index = 0x7F100068;
  public static final int item_view_role_description = 0x7F100069;
  /**
   * LayoutIds has a field with this same name holding 0x7F0E0033, while this one holds 0x7F10006A.
   * The two numbers are unrelated, so qualify the name with its class wherever both classes are in
   * scope.
   */
  public static final int material_clock_display_divider = 0x7F10006A;
  public static final int material_clock_toggle_content_description = 0x7F10006B;
  public static final int material_hour_selection = 0x7F10006C;
  public static final int material_hour_suffix = 0x7F10006D;
  public static final int material_minute_selection = 0x7F10006E;
  public static final int material_minute_suffix = 0x7F10006F;
  public static final int material_slider_range_end = 0x7F100070;
  public static final int material_slider_range_start = 0x7F100071;
  public static final int material_timepicker_am = 0x7F100072;
  public static final int material_timepicker_clock_mode_description = 0x7F100073;
  public static final int material_timepicker_hour = 0x7F100074;
  public static final int material_timepicker_minute = 0x7F100075;
  public static final int material_timepicker_pm = 0x7F100076;
  public static final int material_timepicker_select_time = 0x7F100077;
  public static final int material_timepicker_text_input_mode_description = 0x7F100078;
  /**
   * mtrl_ names follow every material_ name because their second letters are 't' and 'a'. That
   * places this block right after material_timepicker_text_input_mode_description at 0x7F100078.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7F100079;
  public static final int mtrl_chip_close_icon_content_description = 0x7F10007A;
  public static final int mtrl_exceed_max_badge_number_content_description = 0x7F10007B;
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7F10007C;
  public static final int mtrl_picker_a11y_next_month = 0x7F10007D;
  public static final int mtrl_picker_a11y_prev_month = 0x7F10007E;
  public static final int mtrl_picker_announce_current_selection = 0x7F10007F;
  public static final int mtrl_picker_cancel = 0x7F100080;
  public static final int mtrl_picker_confirm = 0x7F100081;
  public static final int mtrl_picker_date_header_selected = 0x7F100082;
  public static final int mtrl_picker_date_header_title = 0x7F100083;
  public static final int mtrl_picker_date_header_unselected = 0x7F100084;
  public static final int mtrl_picker_day_of_week_column_header = 0x7F100085;
  public static final int mtrl_picker_invalid_format = 0x7F100086;
  public static final int mtrl_picker_invalid_format_example = 0x7F100087;
  public static final int mtrl_picker_invalid_format_use = 0x7F100088;
  public static final int mtrl_picker_invalid_range = 0x7F100089;
  public static final int mtrl_picker_navigate_to_year_description = 0x7F10008A;
  public static final int mtrl_picker_out_of_range = 0x7F10008B;
  public static final int mtrl_picker_range_header_only_end_selected = 0x7F10008C;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7F10008D;
  public static final int mtrl_picker_range_header_selected = 0x7F10008E;
  public static final int mtrl_picker_range_header_title = 0x7F10008F;
  public static final int mtrl_picker_range_header_unselected = 0x7F100090;
  public static final int mtrl_picker_save = 0x7F100091;
  public static final int mtrl_picker_text_input_date_hint = 0x7F100092;
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7F100093;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7F100094;
  public static final int mtrl_picker_text_input_day_abbr = 0x7F100095;
  public static final int mtrl_picker_text_input_month_abbr = 0x7F100096;
  public static final int mtrl_picker_text_input_year_abbr = 0x7F100097;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7F100098;
  public static final int mtrl_picker_toggle_to_day_selection = 0x7F100099;
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7F10009A;
  public static final int mtrl_picker_toggle_to_year_selection = 0x7F10009B;
  public static final int none_background_image_provider = 0x7F10009C;
  public static final int password_toggle_content_description = 0x7F10009D;
  public static final int path_password_eye = 0x7F10009E;
  public static final int path_password_eye_mask_strike_through = 0x7F10009F;
  public static final int path_password_eye_mask_visible = 0x7F1000A0;
  public static final int path_password_strike_through = 0x7F1000A1;
  public static final int search_menu_title = 0x7F1000A2;
  public static final int second_hand_color = 0x7F1000A3;
  public static final int settings_background_image = 0x7F1000A4;
  public static final int settings_complications = 0x7F1000A5;
  public static final int settings_styles = 0x7F1000A6;
  public static final int status_bar_notification_info_overflow = 0x7F1000A7;
  public static final int style_config = 0x7F1000A8;
  public static final int time_difference_now = 0x7F1000A9;
  public static final int time_difference_short_days_and_hours = 0x7F1000AA;
  public static final int time_difference_short_hours_and_minutes = 0x7F1000AB;
  public static final int title_activity_complication_helper = 0x7F1000AC;
  public static final int tutorial_swipe_bezel_clockwise = 0x7F1000AD;
  public static final int tutorial_swipe_right_left = 0x7F1000AE;
  public static final int tutorial_swipe_up_down = 0x7F1000AF;
  /**
   * This field ends the unbroken run at 0x7F1000B0, and the next field takes 0x7F1000B2.
   */
  public static final int watchface_settings = 0x7F1000B0;
  public static final int ws_action_drawer_content_description = 0x7F1000B2;
  /**
   * The last field holds 0x7F1000B3. From 0x7F100000 the class spans 180 values but declares 154
   * fields, so 26 values in that span belong to no field: 3, 1, 18, 3 and 1 across the five skips.
   */
  public static final int ws_navigation_drawer_content_description = 0x7F1000B3;
}
