/*
 * Gives each layout name a fixed int identifier, declared as public static final fields with no
 * methods, state or initialization logic. Every value lies in the block starting at 0x7F0E0000 and
 * rises by one per field in the ASCII order of the names, so the list order and the numbers run
 * together. Each field is a constant variable, so the Java compiler copies its number directly
 * into any class that reads it. A changed value therefore only reaches those classes once they are
 * recompiled as well.
 */
package app.resources;

/**
 * Only static fields are declared, so there is nothing to construct or call. Code reads the values
 * as LayoutIds.name. Because each value is a constant expression, it may also serve as a switch
 * case label, and no two values here are equal.
 */
public final class LayoutIds {
  /**
   * Names are sorted by ASCII code, with '_' (0x5F) below every lowercase letter.
   * abc_action_bar_title_item therefore takes 0x7F0E0000, and abc_action_bar_up_container, which
   * first differs at 't' against 'u', takes 0x7F0E0001.
   */
  public static final int abc_action_bar_title_item = 0x7F0E0000;
  public static final int abc_action_bar_up_container = 0x7F0E0001;
  public static final int abc_action_menu_item_layout = 0x7F0E0002;
  public static final int abc_action_menu_layout = 0x7F0E0003;
  public static final int abc_action_mode_bar = 0x7F0E0004;
  public static final int abc_action_mode_close_item_material = 0x7F0E0005;
  public static final int abc_activity_chooser_view = 0x7F0E0006;
  public static final int abc_activity_chooser_view_list_item = 0x7F0E0007;
  public static final int abc_alert_dialog_button_bar_material = 0x7F0E0008;
  public static final int abc_alert_dialog_material = 0x7F0E0009;
  public static final int abc_alert_dialog_title_material = 0x7F0E000A;
  public static final int abc_cascading_menu_item_layout = 0x7F0E000B;
  public static final int abc_dialog_title_material = 0x7F0E000C;
  public static final int abc_expanded_menu_layout = 0x7F0E000D;
  public static final int abc_list_menu_item_checkbox = 0x7F0E000E;
  public static final int abc_list_menu_item_icon = 0x7F0E000F;
  public static final int abc_list_menu_item_layout = 0x7F0E0010;
  public static final int abc_list_menu_item_radio = 0x7F0E0011;
  public static final int abc_popup_menu_header_item_layout = 0x7F0E0012;
  public static final int abc_popup_menu_item_layout = 0x7F0E0013;
  public static final int abc_screen_content_include = 0x7F0E0014;
  public static final int abc_screen_simple = 0x7F0E0015;
  public static final int abc_screen_simple_overlay_action_mode = 0x7F0E0016;
  public static final int abc_screen_toolbar = 0x7F0E0017;
  public static final int abc_search_dropdown_item_icons_2line = 0x7F0E0018;
  public static final int abc_search_view = 0x7F0E0019;
  public static final int abc_select_dialog_material = 0x7F0E001A;
  public static final int abc_tooltip = 0x7F0E001B;
  public static final int complication_config_layout = 0x7F0E001C;
  /**
   * config_layout sits before configlist_item_layout because '_' sorts below 'l', which gives them
   * 0x7F0E001D and 0x7F0E001E. configlist_item_layout in turn precedes configuration_layout
   * because 'l' sorts below 'u'.
   */
  public static final int config_layout = 0x7F0E001D;
  public static final int configlist_item_layout = 0x7F0E001E;
  public static final int configuration_layout = 0x7F0E001F;
  public static final int custom_dialog = 0x7F0E0020;
  public static final int default_layout = 0x7F0E0021;
  public static final int design_bottom_navigation_item = 0x7F0E0022;
  public static final int design_bottom_sheet_dialog = 0x7F0E0023;
  public static final int design_layout_snackbar = 0x7F0E0024;
  public static final int design_layout_snackbar_include = 0x7F0E0025;
  public static final int design_layout_tab_icon = 0x7F0E0026;
  public static final int design_layout_tab_text = 0x7F0E0027;
  public static final int design_menu_item_action_area = 0x7F0E0028;
  public static final int design_navigation_item = 0x7F0E0029;
  public static final int design_navigation_item_header = 0x7F0E002A;
  public static final int design_navigation_item_separator = 0x7F0E002B;
  public static final int design_navigation_item_subheader = 0x7F0E002C;
  public static final int design_navigation_menu = 0x7F0E002D;
  public static final int design_navigation_menu_item = 0x7F0E002E;
  public static final int design_text_input_end_icon = 0x7F0E002F;
  public static final int design_text_input_start_icon = 0x7F0E0030;
  public static final int material_chip_input_combo = 0x7F0E0031;
  public static final int material_clock_display = 0x7F0E0032;
  /**
   * StringIds has a field with this same name that holds 0x7F10006A, while this one holds
   * 0x7F0E0033. With both classes statically imported the simple name is ambiguous, so qualify it
   * with its class.
   */
  public static final int material_clock_display_divider = 0x7F0E0033;
  public static final int material_clock_period_toggle = 0x7F0E0034;
  public static final int material_clock_period_toggle_land = 0x7F0E0035;
  public static final int material_clockface_textview = 0x7F0E0036;
  public static final int material_clockface_view = 0x7F0E0037;
  public static final int material_radial_view_group = 0x7F0E0038;
  public static final int material_textinput_timepicker = 0x7F0E0039;
  public static final int material_time_chip = 0x7F0E003A;
  public static final int material_time_input = 0x7F0E003B;
  public static final int material_timepicker = 0x7F0E003C;
  public static final int material_timepicker_dialog = 0x7F0E003D;
  public static final int material_timepicker_textinput_display = 0x7F0E003E;
  /**
   * mtrl_ names follow every material_ name because their second letters are 't' (0x74) and 'a'
   * (0x61). This block therefore starts at 0x7F0E003F, right after
   * material_timepicker_textinput_display at 0x7F0E003E.
   */
  public static final int mtrl_alert_dialog = 0x7F0E003F;
  public static final int mtrl_alert_dialog_actions = 0x7F0E0040;
  public static final int mtrl_alert_dialog_title = 0x7F0E0041;
  public static final int mtrl_alert_select_dialog_item = 0x7F0E0042;
  public static final int mtrl_alert_select_dialog_multichoice = 0x7F0E0043;
  public static final int mtrl_alert_select_dialog_singlechoice = 0x7F0E0044;
  public static final int mtrl_calendar_day = 0x7F0E0045;
  public static final int mtrl_calendar_day_of_week = 0x7F0E0046;
  public static final int mtrl_calendar_days_of_week = 0x7F0E0047;
  public static final int mtrl_calendar_horizontal = 0x7F0E0048;
  public static final int mtrl_calendar_month = 0x7F0E0049;
  public static final int mtrl_calendar_month_labeled = 0x7F0E004A;
  public static final int mtrl_calendar_month_navigation = 0x7F0E004B;
  public static final int mtrl_calendar_months = 0x7F0E004C;
  public static final int mtrl_calendar_vertical = 0x7F0E004D;
  public static final int mtrl_calendar_year = 0x7F0E004E;
  public static final int mtrl_layout_snackbar = 0x7F0E004F;
  public static final int mtrl_layout_snackbar_include = 0x7F0E0050;
  public static final int mtrl_picker_actions = 0x7F0E0051;
  public static final int mtrl_picker_dialog = 0x7F0E0052;
  public static final int mtrl_picker_fullscreen = 0x7F0E0053;
  public static final int mtrl_picker_header_dialog = 0x7F0E0054;
  public static final int mtrl_picker_header_fullscreen = 0x7F0E0055;
  public static final int mtrl_picker_header_selection_text = 0x7F0E0056;
  public static final int mtrl_picker_header_title_text = 0x7F0E0057;
  public static final int mtrl_picker_header_toggle = 0x7F0E0058;
  public static final int mtrl_picker_text_input_date = 0x7F0E0059;
  public static final int mtrl_picker_text_input_date_range = 0x7F0E005A;
  public static final int notification_action = 0x7F0E005B;
  public static final int notification_action_tombstone = 0x7F0E005C;
  public static final int notification_template_custom_big = 0x7F0E005D;
  public static final int notification_template_icon_group = 0x7F0E005E;
  public static final int notification_template_part_chronometer = 0x7F0E005F;
  /**
   * Up to this field the run from 0x7F0E0000 is unbroken, so each value minus 0x7F0E0000 equals
   * the field's zero-based position in the list. This is the 97th field, at position 96, and its
   * offset is 0x60, which is 96.
   */
  public static final int notification_template_part_time = 0x7F0E0060;
  /**
   * Values resume at 0x7F0E0062, and no field takes 0x7F0E0061. From here to the end, a field's
   * offset is one more than its position, so counting fields from the top no longer yields the
   * value.
   */
  public static final int select_dialog_item_material = 0x7F0E0062;
  public static final int select_dialog_multichoice_material = 0x7F0E0063;
  public static final int select_dialog_singlechoice_material = 0x7F0E0064;
  public static final int style_options_layout = 0x7F0E0065;
  public static final int stylelist_item_layout = 0x7F0E0066;
  public static final int support_simple_spinner_dropdown_item = 0x7F0E0067;
  /**
   * Test-prefixed names are ordinary constants like the rest, and nothing in the class sets them
   * apart. Inserting any new name in sorted order while keeping the values consecutive would
   * renumber every later field. Classes compiled against the old numbers would then hold values
   * that now belong to different names.
   */
  public static final int test_action_chip = 0x7F0E0068;
  public static final int test_chip_zero_corner_radius = 0x7F0E0069;
  public static final int test_design_checkbox = 0x7F0E006A;
  public static final int test_design_radiobutton = 0x7F0E006B;
  public static final int test_reflow_chipgroup = 0x7F0E006C;
  public static final int test_toolbar = 0x7F0E006D;
  public static final int test_toolbar_custom_background = 0x7F0E006E;
  public static final int test_toolbar_elevation = 0x7F0E006F;
  public static final int test_toolbar_surface = 0x7F0E0070;
  /**
   * text_view_ names come after test_ names because their third letters are 'x' (0x78) and 's'
   * (0x73).
   */
  public static final int text_view_with_line_height_from_appearance = 0x7F0E0071;
  public static final int text_view_with_line_height_from_layout = 0x7F0E0072;
  public static final int text_view_with_line_height_from_style = 0x7F0E0073;
  public static final int text_view_with_theme_line_height = 0x7F0E0074;
  public static final int text_view_without_line_height = 0x7F0E0075;
  /**
   * ws_ names end the list because 'w' is the highest leading letter in the class.
   */
  public static final int ws_action_drawer_item_view = 0x7F0E0076;
  public static final int ws_action_drawer_peek_view = 0x7F0E0077;
  public static final int ws_action_drawer_title_view = 0x7F0E0078;
  public static final int ws_navigation_drawer_item_view = 0x7F0E0079;
  public static final int ws_navigation_drawer_view = 0x7F0E007A;
  public static final int ws_overlay_confirmation = 0x7F0E007B;
  /**
   * The numbered entries from _1_item to _7_item hold 0x7F0E007C through 0x7F0E0082, so entry n
   * equals 0x7F0E007B + n. For n = 4 that gives 0x7F0E007F. The peek_view entry follows at
   * 0x7F0E0083 because the digits '1' to '7' (0x31 to 0x37) sort below 'p'.
   */
  public static final int ws_single_page_nav_drawer_1_item = 0x7F0E007C;
  public static final int ws_single_page_nav_drawer_2_item = 0x7F0E007D;
  public static final int ws_single_page_nav_drawer_3_item = 0x7F0E007E;
  public static final int ws_single_page_nav_drawer_4_item = 0x7F0E007F;
  public static final int ws_single_page_nav_drawer_5_item = 0x7F0E0080;
  public static final int ws_single_page_nav_drawer_6_item = 0x7F0E0081;
  public static final int ws_single_page_nav_drawer_7_item = 0x7F0E0082;
  public static final int ws_single_page_nav_drawer_peek_view = 0x7F0E0083;
  public static final int ws_single_page_nav_drawer_text = 0x7F0E0084;
  /**
   * This field holds 0x7F0E0085, the highest value in the class. The block spans 134 values and
   * declares 133 fields, with only 0x7F0E0061 left unused.
   */
  public static final int ws_wearable_drawer_view = 0x7F0E0085;
}
