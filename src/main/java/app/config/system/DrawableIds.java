/*
 * Holds a flat table of named int constants, one per name, with no methods or logic of its own.
 * Every value is distinct, and the values rise strictly in declaration order from 2131230734 to
 * 2131233196, in runs of consecutive numbers broken by gaps. Callers only read the fields. All but
 * one are compile-time constants that javac copies into each calling class.
 * hulk_player_center_play is assigned in the static block instead, so callers read it from this
 * class at run time, after the class has been initialized.
 */
package app.config.system;

/**
 * The class is final, so the table cannot be extended by subclassing, and every member is static,
 * so no instance is needed. Because the fields other than hulk_player_center_play are constant
 * variables, changing a value here does not reach callers that are already compiled until they are
 * rebuilt, since they hold a copied literal rather than a field reference.
 */
public final class DrawableIds {
  /**
   * The abc_ fields form one unbroken run of 79 values, 2131230734 through 2131230812, each one
   * greater than the one before. The run has no spare numbers, so a name inserted inside it
   * without renumbering the rest would collide with a neighbour.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230734;
  
  public static final int abc_action_bar_item_background_material = 2131230735;
  
  public static final int abc_btn_borderless_material = 2131230736;
  
  public static final int abc_btn_check_material = 2131230737;
  
  public static final int abc_btn_check_material_anim = 2131230738;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230739;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230740;
  
  public static final int abc_btn_colored_material = 2131230741;
  
  public static final int abc_btn_default_mtrl_shape = 2131230742;
  
  public static final int abc_btn_radio_material = 2131230743;
  
  public static final int abc_btn_radio_material_anim = 2131230744;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230745;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230746;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230747;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230748;
  
  public static final int abc_cab_background_internal_bg = 2131230749;
  
  public static final int abc_cab_background_top_material = 2131230750;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230751;
  
  public static final int abc_control_background_material = 2131230752;
  
  public static final int abc_dialog_material_background = 2131230753;
  
  public static final int abc_edit_text_material = 2131230754;
  
  public static final int abc_ic_ab_back_material = 2131230755;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230756;
  
  public static final int abc_ic_clear_material = 2131230757;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230758;
  
  public static final int abc_ic_go_search_api_material = 2131230759;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230760;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230761;
  
  public static final int abc_ic_menu_overflow_material = 2131230762;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230763;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230764;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230765;
  
  public static final int abc_ic_search_api_material = 2131230766;
  
  public static final int abc_ic_voice_search_api_material = 2131230767;
  
  public static final int abc_item_background_holo_dark = 2131230768;
  
  public static final int abc_item_background_holo_light = 2131230769;
  
  public static final int abc_list_divider_material = 2131230770;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230771;
  
  public static final int abc_list_focused_holo = 2131230772;
  
  public static final int abc_list_longpressed_holo = 2131230773;
  
  public static final int abc_list_pressed_holo_dark = 2131230774;
  
  public static final int abc_list_pressed_holo_light = 2131230775;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230776;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230777;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230778;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230779;
  
  public static final int abc_list_selector_holo_dark = 2131230780;
  
  public static final int abc_list_selector_holo_light = 2131230781;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
  
  public static final int abc_popup_background_mtrl_mult = 2131230783;
  
  public static final int abc_ratingbar_indicator_material = 2131230784;
  
  public static final int abc_ratingbar_material = 2131230785;
  
  public static final int abc_ratingbar_small_material = 2131230786;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230791;
  
  public static final int abc_seekbar_thumb_material = 2131230792;
  
  public static final int abc_seekbar_tick_mark_material = 2131230793;
  
  public static final int abc_seekbar_track_material = 2131230794;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230795;
  
  public static final int abc_spinner_textfield_background_material = 2131230796;
  
  public static final int abc_star_black_48dp = 2131230797;
  
  public static final int abc_star_half_black_48dp = 2131230798;
  
  public static final int abc_switch_thumb_material = 2131230799;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230800;
  
  public static final int abc_tab_indicator_material = 2131230801;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230802;
  
  public static final int abc_text_cursor_material = 2131230803;
  
  public static final int abc_text_select_handle_left_mtrl = 2131230804;
  
  public static final int abc_text_select_handle_middle_mtrl = 2131230805;
  
  public static final int abc_text_select_handle_right_mtrl = 2131230806;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230808;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
  
  public static final int abc_textfield_search_material = 2131230811;
  
  /**
   * This is the last field of the contiguous run. The next value, 2131230817 for ad_button_color,
   * skips 2131230813 to 2131230816, so no code may derive one id from another by adding an offset
   * across this boundary.
   */
  public static final int abc_vector_test = 2131230812;
  
  public static final int ad_button_color = 2131230817;
  
  /**
   * The two avd_ fields are adjacent, at 2131230829 and 2131230830, and background_circle follows
   * at 2131230841.
   */
  public static final int avd_hide_password = 2131230829;
  
  public static final int avd_show_password = 2131230830;
  
  public static final int background_circle = 2131230841;
  
  /**
   * The four btn_checkbox fields run from 2131230949 to 2131230952. The btn_radio fields resume at
   * 2131230955, so 2131230953 and 2131230954 are unused in this table.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230949;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230950;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230951;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230952;
  
  public static final int btn_radio_off_mtrl = 2131230955;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230956;
  
  public static final int btn_radio_on_mtrl = 2131230957;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230958;
  
  /**
   * The values jump from 2131230958 to 2131231433 here, and the six design_ fields are then
   * consecutive up to 2131231438.
   */
  public static final int design_bottom_navigation_item_background = 2131231433;
  
  public static final int design_fab_background = 2131231434;
  
  public static final int design_ic_visibility = 2131231435;
  
  public static final int design_ic_visibility_off = 2131231436;
  
  public static final int design_password_eye = 2131231437;
  
  public static final int design_snackbar_background = 2131231438;
  
  /**
   * The gifbutton pair is 2131231663 and 2131231664. The hulk_ad pair that follows starts at
   * 2131231704, so the 39 numbers in between do not appear here.
   */
  public static final int gifbutton_blue1 = 2131231663;
  
  public static final int gifbutton_blue2 = 2131231664;
  
  public static final int hulk_ad_close = 2131231704;
  
  public static final int hulk_ad_express_close = 2131231705;
  
  /**
   * This field is declared final without an initializer, which makes it a blank final: the
   * compiler requires it to be assigned exactly once, and the static block does that. Because it
   * is not a constant expression, callers read the field at run time instead of inlining it, and
   * it cannot be used as a switch case label or an annotation element value. Its value,
   * 2131231706, still fits the ascending order between hulk_ad_express_close at 2131231705 and
   * ic_mtrl_checked_circle at 2131231796.
   */
  public static final int hulk_player_center_play;
  
  /**
   * The four ic_mtrl fields are consecutive, from 2131231796 to 2131231799.
   */
  public static final int ic_mtrl_checked_circle = 2131231796;
  
  public static final int ic_mtrl_chip_checked_black = 2131231797;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231798;
  
  public static final int ic_mtrl_chip_close_circle = 2131231799;
  
  /**
   * lach_tav, at 2131232415, stands alone between the ic_mtrl group that ends at 2131231799 and
   * the mtrl_ group that starts at 2131232452.
   */
  public static final int lach_tav = 2131232415;
  
  /**
   * The nine mtrl_ fields run without a gap from 2131232452 to 2131232460.
   */
  public static final int mtrl_dialog_background = 2131232452;
  
  public static final int mtrl_dropdown_arrow = 2131232453;
  
  public static final int mtrl_ic_arrow_drop_down = 2131232454;
  
  public static final int mtrl_ic_arrow_drop_up = 2131232455;
  
  public static final int mtrl_ic_cancel = 2131232456;
  
  public static final int mtrl_ic_error = 2131232457;
  
  public static final int mtrl_popupmenu_background = 2131232458;
  
  public static final int mtrl_popupmenu_background_dark = 2131232459;
  
  public static final int mtrl_tabs_default_indicator = 2131232460;
  
  /**
   * native_act_bg and navigation_empty_icon are adjacent, at 2131232466 and 2131232467. The
   * notification fields then begin at 2131232700.
   */
  public static final int native_act_bg = 2131232466;
  
  public static final int navigation_empty_icon = 2131232467;
  
  /**
   * The notification group is not fully consecutive. 2131232701 is skipped after this field, and
   * notification_template_icon_bg at 2131232712 follows notification_icon_background at
   * 2131232708.
   */
  public static final int notification_action_background = 2131232700;
  
  public static final int notification_bg = 2131232702;
  
  public static final int notification_bg_low = 2131232703;
  
  public static final int notification_bg_low_normal = 2131232704;
  
  public static final int notification_bg_low_pressed = 2131232705;
  
  public static final int notification_bg_normal = 2131232706;
  
  public static final int notification_bg_normal_pressed = 2131232707;
  
  public static final int notification_icon_background = 2131232708;
  
  public static final int notification_template_icon_bg = 2131232712;
  
  public static final int notification_template_icon_low_bg = 2131232713;
  
  public static final int notification_tile_bg = 2131232714;
  
  public static final int notify_panel_notification_icon_bg = 2131232715;
  
  /**
   * The qmui_ fields form one unbroken run of 33 values, from 2131232875 to 2131232907, in the
   * order they are declared.
   */
  public static final int qmui_divider = 2131232875;
  
  public static final int qmui_divider_bottom_bitmap = 2131232876;
  
  public static final int qmui_divider_top_bitmap = 2131232877;
  
  public static final int qmui_icon_checkbox_checked = 2131232878;
  
  public static final int qmui_icon_checkbox_normal = 2131232879;
  
  public static final int qmui_icon_checkmark = 2131232880;
  
  public static final int qmui_icon_chevron = 2131232881;
  
  public static final int qmui_icon_notify_done = 2131232882;
  
  public static final int qmui_icon_notify_error = 2131232883;
  
  public static final int qmui_icon_notify_info = 2131232884;
  
  public static final int qmui_icon_popup_close = 2131232885;
  
  public static final int qmui_icon_popup_close_with_bg = 2131232886;
  
  public static final int qmui_icon_pull_down = 2131232887;
  
  public static final int qmui_icon_quick_action_more_arrow_left = 2131232888;
  
  public static final int qmui_icon_quick_action_more_arrow_right = 2131232889;
  
  public static final int qmui_icon_scroll_bar = 2131232890;
  
  public static final int qmui_icon_switch_checked = 2131232891;
  
  public static final int qmui_icon_switch_normal = 2131232892;
  
  public static final int qmui_icon_tip_new = 2131232893;
  
  public static final int qmui_icon_topbar_back = 2131232894;
  
  public static final int qmui_popup_arrow_down = 2131232895;
  
  public static final int qmui_popup_bg = 2131232896;
  
  public static final int qmui_s_checkbox = 2131232897;
  
  public static final int qmui_s_icon_switch = 2131232898;
  
  public static final int qmui_s_list_item_bg_1 = 2131232899;
  
  public static final int qmui_s_list_item_bg_2 = 2131232900;
  
  public static final int qmui_s_switch_thumb = 2131232901;
  
  public static final int qmui_s_switch_track = 2131232902;
  
  public static final int qmui_switch_thumb = 2131232903;
  
  public static final int qmui_switch_thumb_checked = 2131232904;
  
  public static final int qmui_switch_track = 2131232905;
  
  public static final int qmui_switch_track_checked = 2131232906;
  
  public static final int qmui_tips_point = 2131232907;
  
  /**
   * After qmui_tips_point at 2131232907, the next value is 2131233183, so test_custom_background
   * opens another large gap in the numbering.
   */
  public static final int test_custom_background = 2131233183;
  
  /**
   * The two tooltip_frame fields close the table at 2131233195 and 2131233196, the largest value
   * here and still below Integer.MAX_VALUE, 2147483647, so every field stays a positive int.
   */
  public static final int tooltip_frame_dark = 2131233195;
  
  public static final int tooltip_frame_light = 2131233196;
  
  static {
    // The static initializer runs once, when the class is first initialized, and it is the only
    // place hulk_player_center_play is set. If this assignment were removed, the class would fail
    // to compile, because a blank static final must be definitely assigned by the end of static
    // initialization.
    hulk_player_center_play = 2131231706;
  }
}
