/*
 * Holds named int identifiers for string resources as public static final fields of a single final
 * class, with no methods and nothing that changes at run time. Each field is set from an int
 * literal, so each is a compile-time constant that javac copies into every class that reads it; a
 * changed value reaches callers only after they are recompiled as well. Values rise strictly in
 * declaration order from 0x7f120000 to 0x7f12063a, so no two fields share a value and any of them
 * can be a distinct case label in one switch. The sequence has gaps, so no identifier should be
 * computed by adding an offset to another.
 */
package app.strings2;

/** String resource identifiers. */

public final class StringResources {
    /**
     * Lowest value in the class; every field declared after this one holds a larger value.
     */
    public static final int NSBluetoothPeripheralUsageDescription=0x7f120000;

    public static final int NSCameraUsageDescription=0x7f120001;

    public static final int NSLocationWhenInUseUsageDescription=0x7f120002;

    public static final int NSMicrophoneUsageDescription=0x7f120003;

    public static final int NSPhotoLibraryUsageDescription=0x7f120004;

    public static final int abc_action_bar_home_description=0x7f120005;

    public static final int abc_action_bar_up_description=0x7f120006;

    public static final int abc_action_menu_overflow_description=0x7f120007;

    public static final int abc_action_mode_done=0x7f120008;

    public static final int abc_activity_chooser_view_see_all=0x7f120009;

    public static final int abc_activitychooserview_choose_application=0x7f12000a;

    public static final int abc_capital_off=0x7f12000b;

    public static final int abc_capital_on=0x7f12000c;

    public static final int abc_menu_alt_shortcut_label=0x7f12000d;

    public static final int abc_menu_ctrl_shortcut_label=0x7f12000e;

    public static final int abc_menu_delete_shortcut_label=0x7f12000f;

    public static final int abc_menu_enter_shortcut_label=0x7f120010;

    public static final int abc_menu_function_shortcut_label=0x7f120011;

    public static final int abc_menu_meta_shortcut_label=0x7f120012;

    public static final int abc_menu_shift_shortcut_label=0x7f120013;

    public static final int abc_menu_space_shortcut_label=0x7f120014;

    public static final int abc_menu_sym_shortcut_label=0x7f120015;

    public static final int abc_prepend_shortcut_label=0x7f120016;

    public static final int abc_search_hint=0x7f120017;

    public static final int abc_searchview_description_clear=0x7f120018;

    public static final int abc_searchview_description_query=0x7f120019;

    public static final int abc_searchview_description_search=0x7f12001a;

    public static final int abc_searchview_description_submit=0x7f12001b;

    public static final int abc_searchview_description_voice=0x7f12001c;

    public static final int abc_shareactionprovider_share_with=0x7f12001d;

    public static final int abc_shareactionprovider_share_with_application=0x7f12001e;

    public static final int abc_toolbar_collapse_description=0x7f12001f;

    public static final int about_information_appversion=0x7f120020;

    public static final int about_information_deviceid=0x7f120021;

    public static final int accessibility_title_audio_description=0x7f120022;

    public static final int accessibility_title_audio_track=0x7f120023;

    public static final int accessibility_title_subtitle=0x7f120024;

    public static final int action_name_atv_settings_accessibility_audio_description=0x7f120025;

    public static final int action_name_atv_settings_accessibility_help=0x7f120026;

    public static final int action_name_atv_settings_accessibility_subtitles=0x7f120027;

    public static final int action_name_atv_settings_audio_language=0x7f120028;

    public static final int action_name_atv_settings_change_pin=0x7f120029;

    public static final int action_name_atv_settings_locked_channels=0x7f12002a;

    public static final int action_name_atv_settings_more_information=0x7f12002b;

    public static final int action_name_atv_settings_parental_rating=0x7f12002c;

    public static final int action_name_atv_settings_parental_rating_off=0x7f12002d;

    public static final int action_name_atv_settings_pin_off=0x7f12002e;

    public static final int action_name_atv_settings_pin_on=0x7f12002f;

    public static final int action_name_atv_settings_premium_channels=0x7f120030;

    public static final int action_name_atv_settings_privacy_consent=0x7f120031;

    public static final int action_name_atv_settings_purchases=0x7f120032;

    public static final int action_name_atv_settings_see_my_pin=0x7f120033;

    public static final int action_name_atv_settings_system_language=0x7f120034;

    public static final int action_name_atv_transport_control_channel_tuned=0x7f120035;

    public static final int action_name_atv_transport_control_seek=0x7f120036;

    public static final int action_name_atv_transport_control_start_over=0x7f120037;

    public static final int action_nav_atv_settings_accessibility_audio_description=0x7f120038;

    public static final int action_nav_atv_settings_accessibility_help=0x7f120039;

    public static final int action_nav_atv_settings_accessibility_subtitles=0x7f12003a;

    public static final int action_nav_atv_settings_age_rating=0x7f12003b;

    public static final int action_nav_atv_settings_audio_language=0x7f12003c;

    public static final int action_nav_atv_settings_change_pin=0x7f12003d;

    public static final int action_nav_atv_settings_locked_channels=0x7f12003e;

    public static final int action_nav_atv_settings_more_information=0x7f12003f;

    public static final int action_nav_atv_settings_pin_off=0x7f120040;

    public static final int action_nav_atv_settings_pin_on=0x7f120041;

    public static final int action_nav_atv_settings_premium_channels=0x7f120042;

    public static final int action_nav_atv_settings_privacy_consent=0x7f120043;

    public static final int action_nav_atv_settings_purchases=0x7f120044;

    public static final int action_nav_atv_settings_see_my_pin=0x7f120045;

    public static final int action_nav_atv_settings_system_language=0x7f120046;

    public static final int action_nav_ftu_channels_found=0x7f120047;

    public static final int action_nav_settings_box_auto_connect=0x7f120048;

    public static final int action_nav_settings_change_pin=0x7f120049;

    public static final int action_nav_settings_language_audio=0x7f12004a;

    public static final int action_nav_settings_language_subtitle=0x7f12004b;

    public static final int action_nav_settings_language_system=0x7f12004c;

    public static final int action_nav_settings_mobile_data=0x7f12004d;

    public static final int action_nav_settings_mobile_data_notification=0x7f12004e;

    public static final int action_nav_settings_notifications_recording_available=0x7f12004f;

    public static final int action_nav_settings_parental_controls=0x7f120050;

    public static final int action_nav_settings_parental_controls_off=0x7f120051;

    public static final int action_nav_settings_parental_profile_box_connection=0x7f120052;

    public static final int action_nav_settings_parental_profile_create=0x7f120053;

    public static final int action_nav_settings_parental_profile_delete=0x7f120054;

    public static final int action_nav_settings_parental_profile_edit=0x7f120055;

    public static final int action_nav_settings_playback_audio_description=0x7f120056;

    public static final int action_nav_settings_playback_closed_captions=0x7f120057;

    public static final int action_nav_settings_playback_subtitles=0x7f120058;

    public static final int app_name=0x7f120059;

    public static final int appbar_scrolling_view_behavior=0x7f12005a;

    public static final int badge_text_added_to_wishlist=0x7f12005b;

    public static final int badge_text_airing_now=0x7f12005c;

    public static final int badge_text_airs_on=0x7f12005d;

    public static final int badge_text_available_to_purchase=0x7f12005e;

    public static final int badge_text_catch_up=0x7f12005f;

    public static final int badge_text_discount_multi_option=0x7f120060;

    public static final int badge_text_discount_single_option=0x7f120061;

    public static final int badge_text_download_completed=0x7f120062;

    public static final int badge_text_expiring=0x7f120063;

    public static final int badge_text_expiring_from_catch_up=0x7f120064;

    public static final int badge_text_expiring_from_downloads=0x7f120065;

    public static final int badge_text_expiring_from_purchases=0x7f120066;

    public static final int badge_text_expiring_from_recordings=0x7f120067;

    public static final int badge_text_expiring_from_rentals=0x7f120068;

    public static final int badge_text_expiring_play_limit_reached=0x7f120069;

    public static final int badge_text_parental_lock_off=0x7f12006a;

    public static final int badge_text_parental_lock_on=0x7f12006b;

    public static final int badge_text_purchased=0x7f12006c;

    public static final int badge_text_recorded=0x7f12006d;

    public static final int badge_text_recording=0x7f12006e;

    public static final int badge_text_recording_on=0x7f12006f;

    public static final int badge_text_recording_on_small_devices=0x7f120070;

    public static final int badge_text_recording_small_devices=0x7f120071;

    public static final int badge_text_rent=0x7f120072;

    public static final int badge_text_rented=0x7f120073;

    public static final int badge_text_series_recorded=0x7f120074;

    public static final int badge_text_series_recording=0x7f120075;

    public static final int badge_text_subscribe=0x7f120076;

    public static final int bottom_sheet_behavior=0x7f120077;

    /**
     * The value jumps from 0x7f120077 on the field above to 0x7f12008a here, so none of the 18
     * values 0x7f120078 through 0x7f120089 belongs to a field in this class. Adding 1 to the
     * previous identifier therefore does not give this one.
     */
    public static final int cast_ad_label=0x7f12008a;

    public static final int cast_casting_to_device=0x7f12008b;

    public static final int cast_closed_captions=0x7f12008c;

    public static final int cast_closed_captions_unavailable=0x7f12008d;

    public static final int cast_connecting_to_device=0x7f12008e;

    public static final int cast_disconnect=0x7f12008f;

    public static final int cast_dynamic_group_name_format=0x7f120090;

    public static final int cast_expanded_controller_ad_image_description=0x7f120091;

    public static final int cast_expanded_controller_ad_in_progress=0x7f120092;

    public static final int cast_expanded_controller_background_image=0x7f120093;

    public static final int cast_expanded_controller_live_head_description=0x7f120094;

    public static final int cast_expanded_controller_live_stream_indicator=0x7f120095;

    public static final int cast_expanded_controller_loading=0x7f120096;

    public static final int cast_expanded_controller_skip_ad_label=0x7f120097;

    public static final int cast_expanded_controller_skip_ad_text=0x7f120098;

    public static final int cast_forward=0x7f120099;

    public static final int cast_forward_10=0x7f12009a;

    public static final int cast_forward_30=0x7f12009b;

    public static final int cast_intro_overlay_button_text=0x7f12009c;

    public static final int cast_invalid_stream_duration_text=0x7f12009d;

    public static final int cast_invalid_stream_position_text=0x7f12009e;

    public static final int cast_live_label=0x7f12009f;

    public static final int cast_mute=0x7f1200a0;

    public static final int cast_notification_connected_message=0x7f1200a1;

    public static final int cast_notification_connecting_message=0x7f1200a2;

    public static final int cast_notification_default_channel_name=0x7f1200a3;

    public static final int cast_notification_disconnect=0x7f1200a4;

    public static final int cast_pause=0x7f1200a5;

    public static final int cast_play=0x7f1200a6;

    public static final int cast_rewind=0x7f1200a7;

    public static final int cast_rewind_10=0x7f1200a8;

    public static final int cast_rewind_30=0x7f1200a9;

    public static final int cast_seek_bar=0x7f1200aa;

    public static final int cast_skip_next=0x7f1200ab;

    public static final int cast_skip_prev=0x7f1200ac;

    public static final int cast_stop=0x7f1200ad;

    public static final int cast_stop_live_stream=0x7f1200ae;

    public static final int cast_tracks_chooser_dialog_audio=0x7f1200af;

    public static final int cast_tracks_chooser_dialog_cancel=0x7f1200b0;

    public static final int cast_tracks_chooser_dialog_closed_captions=0x7f1200b1;

    public static final int cast_tracks_chooser_dialog_default_track_name=0x7f1200b2;

    public static final int cast_tracks_chooser_dialog_none=0x7f1200b3;

    public static final int cast_tracks_chooser_dialog_ok=0x7f1200b4;

    public static final int cast_tracks_chooser_dialog_subtitles=0x7f1200b5;

    public static final int cast_unmute=0x7f1200b6;

    public static final int category_sort_alphabetical=0x7f1200b7;

    public static final int category_sort_expiring_first=0x7f1200b8;

    public static final int category_sort_newest=0x7f1200b9;

    public static final int category_sort_starting_first=0x7f1200ba;

    public static final int channel_info_disclaimer_label=0x7f1200bb;

    /**
     * Skips 0x7f1200bc and 0x7f1200bd after the previous field's 0x7f1200bb, so this value is the
     * previous one plus 3, not plus 1.
     */
    public static final int character_counter_pattern=0x7f1200be;

    /**
     * Skips 0x7f1200bf, 0x7f1200c0 and 0x7f1200c1, so this value is 4 above the previous field's
     * 0x7f1200be.
     */
    public static final int common_button_agree=0x7f1200c2;

    public static final int common_button_apply=0x7f1200c3;

    public static final int common_button_back=0x7f1200c4;

    public static final int common_button_choose=0x7f1200c5;

    public static final int common_button_close=0x7f1200c6;

    public static final int common_button_confirm=0x7f1200c7;

    public static final int common_button_connect=0x7f1200c8;

    public static final int common_button_continue=0x7f1200c9;

    public static final int common_button_disagree=0x7f1200ca;

    public static final int common_button_disconnect=0x7f1200cb;

    public static final int common_button_done=0x7f1200cc;

    public static final int common_button_exit=0x7f1200cd;

    public static final int common_button_help=0x7f1200ce;

    public static final int common_button_no=0x7f1200cf;

    public static final int common_button_ok=0x7f1200d0;

    public static final int common_button_push=0x7f1200d1;

    public static final int common_button_reset=0x7f1200d2;

    public static final int common_button_retry=0x7f1200d3;

    public static final int common_button_settings=0x7f1200d4;

    public static final int common_button_submit=0x7f1200d5;

    public static final int common_button_switch_on_now=0x7f1200d6;

    public static final int common_button_text_cancel=0x7f1200d7;

    public static final int common_button_text_cancel_all=0x7f1200d8;

    public static final int common_button_text_cancel_episode_recordings=0x7f1200d9;

    public static final int common_button_text_cancel_selected=0x7f1200da;

    public static final int common_button_text_cancel_series=0x7f1200db;

    public static final int common_button_text_delete=0x7f1200dc;

    public static final int common_button_text_delete_all=0x7f1200dd;

    public static final int common_button_text_delete_episode_recordings=0x7f1200de;

    public static final int common_button_text_delete_selected=0x7f1200df;

    public static final int common_button_text_delete_series=0x7f1200e0;

    public static final int common_button_text_select_single_episodes=0x7f1200e1;

    public static final int common_button_text_try_again=0x7f1200e2;

    public static final int common_button_update=0x7f1200e3;

    public static final int common_button_yes=0x7f1200e4;

    public static final int common_duration_hours_short=0x7f1200e5;

    public static final int common_duration_minutes_short=0x7f1200e6;

    public static final int common_duration_seconds_short=0x7f1200e7;

    public static final int common_error_msg_loading_content=0x7f1200e8;

    public static final int common_error_msg_no_info_available_title=0x7f1200e9;

    public static final int common_error_msg_title=0x7f1200ea;

    public static final int common_error_permission_title=0x7f1200eb;

    public static final int common_google_play_services_enable_button=0x7f1200ec;

    public static final int common_google_play_services_enable_text=0x7f1200ed;

    public static final int common_google_play_services_enable_title=0x7f1200ee;

    public static final int common_google_play_services_install_button=0x7f1200ef;

    public static final int common_google_play_services_install_text=0x7f1200f0;

    public static final int common_google_play_services_install_title=0x7f1200f1;

    public static final int common_google_play_services_notification_channel_name=0x7f1200f2;

    public static final int common_google_play_services_notification_ticker=0x7f1200f3;

    public static final int common_google_play_services_unknown_issue=0x7f1200f4;

    public static final int common_google_play_services_unsupported_text=0x7f1200f5;

    public static final int common_google_play_services_update_button=0x7f1200f6;

    public static final int common_google_play_services_update_text=0x7f1200f7;

    public static final int common_google_play_services_update_title=0x7f1200f8;

    public static final int common_google_play_services_updating_text=0x7f1200f9;

    public static final int common_google_play_services_wear_update_text=0x7f1200fa;

    public static final int common_label_resource_image=0x7f1200fb;

    public static final int common_modal_title_confirm=0x7f1200fc;

    public static final int common_no_info_available_title=0x7f1200fd;

    public static final int common_open_on_phone=0x7f1200fe;

    public static final int common_option_dont_show_again=0x7f1200ff;

    public static final int common_remind_me_later=0x7f120100;

    public static final int common_signin_button_text=0x7f120101;

    public static final int common_signin_button_text_long=0x7f120102;

    public static final int common_text_off=0x7f120103;

    public static final int common_text_on=0x7f120104;

    public static final int confirm_message_do_you_want_to_cancel=0x7f120105;

    public static final int confirm_message_do_you_want_to_delete=0x7f120106;

    public static final int create_profile_message_no_username_inserted=0x7f120107;

    public static final int date_day=0x7f120108;

    public static final int date_days=0x7f120109;

    public static final int date_hour=0x7f12010a;

    public static final int date_hours=0x7f12010b;

    /**
     * Skips 0x7f12010c and 0x7f12010d after the previous field's 0x7f12010b.
     */
    public static final int eof_title_see_more=0x7f12010e;

    /**
     * The error-code fields start here at 0x7f12010f and end at 0x7f1201da, a span of 204 values.
     * Their name suffixes mix letters and digits, and the order of the values follows the order of
     * the declarations, not the numeric order of those suffixes.
     */
    public static final int error_code_xA009=0x7f12010f;

    public static final int error_code_xA101=0x7f120110;

    public static final int error_code_xA102=0x7f120111;

    public static final int error_code_xA103=0x7f120112;

    public static final int error_code_xA104=0x7f120113;

    public static final int error_code_xA106=0x7f120114;

    public static final int error_code_xA108=0x7f120115;

    public static final int error_code_xA110=0x7f120116;

    public static final int error_code_xA122=0x7f120117;

    public static final int error_code_xA124=0x7f120118;

    public static final int error_code_xA154=0x7f120119;

    public static final int error_code_xA1G201=0x7f12011a;

    public static final int error_code_xA1G202=0x7f12011b;

    public static final int error_code_xA1G205=0x7f12011c;

    public static final int error_code_xA1G217=0x7f12011d;

    public static final int error_code_xA1G218=0x7f12011e;

    public static final int error_code_xA1G219=0x7f12011f;

    public static final int error_code_xA1G222=0x7f120120;

    public static final int error_code_xA200=0x7f120121;

    public static final int error_code_xA201=0x7f120122;

    public static final int error_code_xA204=0x7f120123;

    public static final int error_code_xA205=0x7f120124;

    public static final int error_code_xA209=0x7f120125;

    public static final int error_code_xA213=0x7f120126;

    public static final int error_code_xA218=0x7f120127;

    public static final int error_code_xA226=0x7f120128;

    public static final int error_code_xA280=0x7f120129;

    public static final int error_code_xA302=0x7f12012a;

    public static final int error_code_xA304=0x7f12012b;

    public static final int error_code_xA306=0x7f12012c;

    public static final int error_code_xA309=0x7f12012d;

    public static final int error_code_xA322=0x7f12012e;

    public static final int error_code_xA325=0x7f12012f;

    public static final int error_code_xA401=0x7f120130;

    public static final int error_code_xA404=0x7f120131;

    public static final int error_code_xA413=0x7f120132;

    public static final int error_code_xA419=0x7f120133;

    public static final int error_code_xA426=0x7f120134;

    public static final int error_code_xA450=0x7f120135;

    public static final int error_code_xA451=0x7f120136;

    public static final int error_code_xA502=0x7f120137;

    public static final int error_code_xA504=0x7f120138;

    public static final int error_code_xA506=0x7f120139;

    public static final int error_code_xA522=0x7f12013a;

    public static final int error_code_xA524=0x7f12013b;

    public static final int error_code_xA550=0x7f12013c;

    public static final int error_code_xA551=0x7f12013d;

    public static final int error_code_xA560=0x7f12013e;

    public static final int error_code_xA580=0x7f12013f;

    public static final int error_code_xA601=0x7f120140;

    public static final int error_code_xA628=0x7f120141;

    public static final int error_code_xA652=0x7f120142;

    public static final int error_code_xA653=0x7f120143;

    public static final int error_code_xA682=0x7f120144;

    public static final int error_code_xA701=0x7f120145;

    public static final int error_code_xA702=0x7f120146;

    public static final int error_code_xA703=0x7f120147;

    public static final int error_code_xA704=0x7f120148;

    public static final int error_code_xA705=0x7f120149;

    public static final int error_code_xA706=0x7f12014a;

    public static final int error_code_xA707=0x7f12014b;

    public static final int error_code_xA750=0x7f12014c;

    public static final int error_code_xA751=0x7f12014d;

    public static final int error_code_xA781=0x7f12014e;

    public static final int error_code_xB1901=0x7f12014f;

    public static final int error_code_xB1911=0x7f120150;

    public static final int error_code_xB2401=0x7f120151;

    public static final int error_code_xB2801=0x7f120152;

    public static final int error_code_xF001=0x7f120153;

    public static final int error_code_xF004=0x7f120154;

    public static final int error_code_xF051=0x7f120155;

    public static final int error_code_xF228=0x7f120156;

    public static final int error_code_xF229=0x7f120157;

    public static final int error_code_xF250=0x7f120158;

    public static final int error_code_xF681=0x7f120159;

    public static final int error_code_xG000=0x7f12015a;

    public static final int error_code_xG001=0x7f12015b;

    public static final int error_code_xG002=0x7f12015c;

    public static final int error_code_xG003=0x7f12015d;

    public static final int error_code_xG004=0x7f12015e;

    public static final int error_code_xG005=0x7f12015f;

    public static final int error_code_xG006=0x7f120160;

    public static final int error_code_xG008=0x7f120161;

    public static final int error_code_xG009=0x7f120162;

    public static final int error_code_xG080=0x7f120163;

    public static final int error_code_xG083=0x7f120164;

    public static final int error_code_xG085=0x7f120165;

    public static final int error_code_xM1401=0x7f120166;

    public static final int error_code_xM1402=0x7f120167;

    public static final int error_code_xM2250=0x7f120168;

    public static final int error_code_xM280=0x7f120169;

    public static final int error_code_xM2801=0x7f12016a;

    public static final int error_code_xM2802=0x7f12016b;

    public static final int error_code_xM2803=0x7f12016c;

    public static final int error_code_xM2804=0x7f12016d;

    public static final int error_code_xM801=0x7f12016e;

    public static final int error_code_xM802=0x7f12016f;

    public static final int error_code_xM803=0x7f120170;

    public static final int error_code_xM901=0x7f120171;

    public static final int error_code_xO2550=0x7f120172;

    public static final int error_code_xO2551=0x7f120173;

    public static final int error_code_xP1802=0x7f120174;

    public static final int error_code_xP2080=0x7f120175;

    public static final int error_code_xP2081=0x7f120176;

    public static final int error_code_xP2180=0x7f120177;

    public static final int error_code_xR1001=0x7f120178;

    public static final int error_code_xR1008=0x7f120179;

    public static final int error_code_xR1011=0x7f12017a;

    public static final int error_code_xR1012=0x7f12017b;

    public static final int error_code_xR1014=0x7f12017c;

    public static final int error_code_xR1016=0x7f12017d;

    public static final int error_code_xR1021=0x7f12017e;

    public static final int error_code_xR1024=0x7f12017f;

    public static final int error_code_xR1025=0x7f120180;

    public static final int error_code_xR1027=0x7f120181;

    public static final int error_code_xR1101=0x7f120182;

    public static final int error_code_xR1112=0x7f120183;

    public static final int error_code_xR1115=0x7f120184;

    public static final int error_code_xR1126=0x7f120185;

    public static final int error_code_xR1129=0x7f120186;

    public static final int error_code_xR1137=0x7f120187;

    public static final int error_code_xR1201=0x7f120188;

    public static final int error_code_xR1212=0x7f120189;

    public static final int error_code_xR1215=0x7f12018a;

    public static final int error_code_xR1226=0x7f12018b;

    public static final int error_code_xR1351=0x7f12018c;

    public static final int error_code_xR1352=0x7f12018d;

    public static final int error_code_xR1353=0x7f12018e;

    public static final int error_code_xR1354=0x7f12018f;

    public static final int error_code_xR1355=0x7f120190;

    public static final int error_code_xR1356=0x7f120191;

    public static final int error_code_xR1357=0x7f120192;

    public static final int error_code_xR1358=0x7f120193;

    public static final int error_code_xR1359=0x7f120194;

    public static final int error_code_xR1360=0x7f120195;

    public static final int error_code_xR1361=0x7f120196;

    public static final int error_code_xT1501=0x7f120197;

    public static final int error_code_xT1502=0x7f120198;

    public static final int error_code_xT1503=0x7f120199;

    public static final int error_code_xT1504=0x7f12019a;

    public static final int error_code_xT1505=0x7f12019b;

    public static final int error_code_xT1506=0x7f12019c;

    public static final int error_code_xT1507=0x7f12019d;

    public static final int error_code_xT1508=0x7f12019e;

    public static final int error_code_xT1509=0x7f12019f;

    public static final int error_code_xT1510=0x7f1201a0;

    public static final int error_code_xT1513=0x7f1201a1;

    public static final int error_code_xT1522=0x7f1201a2;

    public static final int error_code_xT1525=0x7f1201a3;

    public static final int error_code_xT1550=0x7f1201a4;

    public static final int error_code_xT1551=0x7f1201a5;

    public static final int error_code_xT1601=0x7f1201a6;

    public static final int error_code_xT1605=0x7f1201a7;

    public static final int error_code_xT1609=0x7f1201a8;

    public static final int error_code_xT1610=0x7f1201a9;

    public static final int error_code_xT1650=0x7f1201aa;

    public static final int error_code_xT1701=0x7f1201ab;

    public static final int error_code_xT1705=0x7f1201ac;

    public static final int error_code_xT1709=0x7f1201ad;

    public static final int error_code_xT1710=0x7f1201ae;

    public static final int error_code_xT1804=0x7f1201af;

    public static final int error_code_xT1805=0x7f1201b0;

    public static final int error_code_xT1806=0x7f1201b1;

    public static final int error_code_xT1807=0x7f1201b2;

    public static final int error_code_xT1808=0x7f1201b3;

    public static final int error_code_xT1809=0x7f1201b4;

    public static final int error_code_xT1810=0x7f1201b5;

    public static final int error_code_xT1811=0x7f1201b6;

    public static final int error_code_xT1813=0x7f1201b7;

    public static final int error_code_xT1814=0x7f1201b8;

    public static final int error_code_xT1815=0x7f1201b9;

    public static final int error_code_xT1818=0x7f1201ba;

    public static final int error_code_xT2508=0x7f1201bb;

    public static final int error_code_xT2573=0x7f1201bc;

    public static final int error_code_xT2577=0x7f1201bd;

    public static final int error_code_xT2600=0x7f1201be;

    public static final int error_code_xT2650=0x7f1201bf;

    public static final int error_code_xT2652=0x7f1201c0;

    public static final int error_code_xT2653=0x7f1201c1;

    public static final int error_code_xV1803=0x7f1201c2;

    public static final int error_code_xV1804=0x7f1201c3;

    public static final int error_code_xV1805=0x7f1201c4;

    public static final int error_code_xV1806=0x7f1201c5;

    public static final int error_code_xV1807=0x7f1201c6;

    public static final int error_code_xV1808=0x7f1201c7;

    public static final int error_code_xV1809=0x7f1201c8;

    public static final int error_code_xV1810=0x7f1201c9;

    public static final int error_code_xV1811=0x7f1201ca;

    public static final int error_code_xV1814=0x7f1201cb;

    public static final int error_code_xV1816=0x7f1201cc;

    public static final int error_code_xV1822=0x7f1201cd;

    public static final int error_code_xV1823=0x7f1201ce;

    public static final int error_code_xV1826=0x7f1201cf;

    public static final int error_code_xV1827=0x7f1201d0;

    public static final int error_code_xV2550=0x7f1201d1;

    public static final int error_code_xV2559=0x7f1201d2;

    public static final int error_code_xV2561=0x7f1201d3;

    public static final int error_code_xV2562=0x7f1201d4;

    public static final int error_code_xV2563=0x7f1201d5;

    public static final int error_code_xV2564=0x7f1201d6;

    public static final int error_code_xV2565=0x7f1201d7;

    public static final int error_code_xV2568=0x7f1201d8;

    public static final int error_code_xV2582=0x7f1201d9;

    public static final int error_code_xV2583=0x7f1201da;

    /**
     * Skips 0x7f1201db after the last error-code field's 0x7f1201da, so this value is the previous
     * one plus 2.
     */
    public static final int error_message_camera_permission_denied=0x7f1201dc;

    public static final int error_message_default_play_content=0x7f1201dd;

    public static final int error_message_invalid_qr_code=0x7f1201de;

    public static final int error_message_location_permission_denied=0x7f1201df;

    public static final int error_message_mobile_data_barred=0x7f1201e0;

    public static final int error_message_mobile_data_notification=0x7f1201e1;

    public static final int error_message_notification_error_download_not_found=0x7f1201e2;

    public static final int error_message_notification_error_record_not_found=0x7f1201e3;

    public static final int error_message_notifications_permission_denied=0x7f1201e4;

    public static final int error_message_pick_photo=0x7f1201e5;

    public static final int error_message_qr_code_login_options_button=0x7f1201e6;

    public static final int error_message_rooted_device_dismiss_button=0x7f1201e7;

    public static final int error_messages_change_pin_no_match_default_message=0x7f1201e8;

    public static final int error_messages_details_connection_lost_offline_mode=0x7f1201e9;

    public static final int error_messages_domain_generic_error=0x7f1201ea;

    public static final int error_messages_domain_generic_error_detailed=0x7f1201eb;

    public static final int error_messages_lost_wifi_connection=0x7f1201ec;

    public static final int error_messages_record_program_default_message=0x7f1201ed;

    public static final int error_messages_record_series_default_message=0x7f1201ee;

    public static final int error_messages_title_cannot_connect=0x7f1201ef;

    public static final int error_messages_title_connection_lost=0x7f1201f0;

    public static final int error_messages_title_connection_lost_button=0x7f1201f1;

    public static final int error_messages_title_connection_lost_offline_mode=0x7f1201f2;

    public static final int error_messages_title_connection_reestablished_button=0x7f1201f3;

    public static final int error_messages_title_connection_reestablished_message=0x7f1201f4;

    public static final int error_messages_title_connection_reestablished_title=0x7f1201f5;

    public static final int error_messages_title_init_failure=0x7f1201f6;

    public static final int error_title_app_update_required=0x7f1201f7;

    public static final int error_title_cannot_get_profiles=0x7f1201f8;

    public static final int error_title_changing_pin=0x7f1201f9;

    public static final int error_title_invalid_qr_code=0x7f1201fa;

    public static final int error_title_location=0x7f1201fb;

    public static final int error_title_mobile_data_barred=0x7f1201fc;

    public static final int error_title_mobile_data_notification=0x7f1201fd;

    public static final int error_title_notification_error=0x7f1201fe;

    public static final int error_title_play_content=0x7f1201ff;

    public static final int error_title_play_trick_modes=0x7f120200;

    public static final int error_title_playback_not_available=0x7f120201;

    public static final int error_title_problem_canceling_program=0x7f120202;

    public static final int error_title_problem_canceling_series=0x7f120203;

    public static final int error_title_problem_change_pin_consecutive_digits=0x7f120204;

    public static final int error_title_problem_change_pin_no_match=0x7f120205;

    public static final int error_title_problem_change_pin_same_as_current=0x7f120206;

    public static final int error_title_problem_change_pin_same_as_market_default=0x7f120207;

    public static final int error_title_problem_deleting_program=0x7f120208;

    public static final int error_title_problem_deleting_series=0x7f120209;

    public static final int error_title_problem_recording_program=0x7f12020a;

    public static final int error_title_problem_recording_series=0x7f12020b;

    public static final int error_title_problem_watching_episode=0x7f12020c;

    public static final int error_title_rooted_device=0x7f12020d;

    public static final int error_title_unauthorized=0x7f12020e;

    public static final int event_time_format=0x7f12020f;

    public static final int event_time_utc_offset_format=0x7f120210;

    /**
     * Skips 0x7f120211 through 0x7f120213, three values, after the previous field's 0x7f120210.
     */
    public static final int file_format_hd=0x7f120214;

    public static final int file_format_sd=0x7f120215;

    /**
     * Skips 0x7f120216 after the previous field's 0x7f120215.
     */
    public static final int folder_button_buy_with_price=0x7f120217;

    public static final int folder_button_buy_with_price_localized=0x7f120218;

    public static final int folder_button_rent_with_price=0x7f120219;

    public static final int folder_button_rent_with_price_localized=0x7f12021a;

    public static final int folder_button_subscribe_with_price=0x7f12021b;

    public static final int folder_button_subscribe_with_price_localized=0x7f12021c;

    public static final int folder_button_subscribed=0x7f12021d;

    public static final int folder_button_watch_all=0x7f12021e;

    public static final int folder_dialog_empty_watch_all_message=0x7f12021f;

    public static final int folder_dialog_empty_watch_all_title=0x7f120220;

    /**
     * The widest gap in the class: the previous field ends at 0x7f120220 and this one starts at
     * 0x7f1202ad, so none of the 140 values from 0x7f120221 through 0x7f1202ac belongs to a field
     * here.
     */
    public static final int insert_pin_dialog_button_cancel=0x7f1202ad;

    public static final int insert_pin_dialog_button_try_again=0x7f1202ae;

    public static final int insert_pin_dialog_current_title=0x7f1202af;

    public static final int insert_pin_dialog_master_title=0x7f1202b0;

    public static final int insert_pin_dialog_title_error=0x7f1202b1;

    public static final int insert_pin_fullscreen_transport_controls_title=0x7f1202b2;

    public static final int insert_pin_programme_information_download_action_title=0x7f1202b3;

    public static final int intro_second_page_title=0x7f1202b4;

    public static final int intro_skip=0x7f1202b5;

    public static final int iso639=0x7f1202b6;

    public static final int iso_639_2_und_translation=0x7f1202b7;

    /**
     * Skips 0x7f1202b8 after the previous field's 0x7f1202b7.
     */
    public static final int joda_time_android_date_time=0x7f1202b9;

    public static final int joda_time_android_preposition_for_date=0x7f1202ba;

    public static final int joda_time_android_preposition_for_time=0x7f1202bb;

    public static final int joda_time_android_relative_time=0x7f1202bc;

    public static final int kids_action_name_audio_description=0x7f1202bd;

    public static final int kids_action_name_audio_language=0x7f1202be;

    public static final int kids_action_name_delete_download=0x7f1202bf;

    public static final int kids_action_name_pause_download=0x7f1202c0;

    public static final int kids_action_name_select_profile=0x7f1202c1;

    public static final int kids_action_name_settings_bedtime_set=0x7f1202c2;

    public static final int kids_action_name_settings_bedtime_turn_off=0x7f1202c3;

    public static final int kids_action_name_settings_bedtime_turn_on=0x7f1202c4;

    public static final int kids_action_name_start_countdown=0x7f1202c5;

    public static final int kids_action_name_start_download=0x7f1202c6;

    public static final int kids_action_name_subtitles=0x7f1202c7;

    public static final int kids_action_name_use_bed_time_limit=0x7f1202c8;

    public static final int kids_action_nav_path_profile_select=0x7f1202c9;

    public static final int kids_action_nav_path_program_info_audio_description=0x7f1202ca;

    public static final int kids_action_nav_path_program_info_audio_language=0x7f1202cb;

    public static final int kids_action_nav_path_program_info_countdown=0x7f1202cc;

    public static final int kids_action_nav_path_program_info_download=0x7f1202cd;

    public static final int kids_action_nav_path_program_info_subtitles=0x7f1202ce;

    public static final int kids_action_nav_path_settings_bed_time=0x7f1202cf;

    public static final int kids_action_page_name_profile=0x7f1202d0;

    public static final int kids_action_page_name_program_info=0x7f1202d1;

    public static final int kids_action_page_name_settings=0x7f1202d2;

    public static final int kids_application_id_value=0x7f1202d3;

    public static final int kids_page_name_3pa=0x7f1202d4;

    public static final int kids_page_name_channels=0x7f1202d5;

    public static final int kids_page_name_characters=0x7f1202d6;

    public static final int kids_page_name_favorites=0x7f1202d7;

    public static final int kids_page_name_ftu=0x7f1202d8;

    public static final int kids_page_name_genres=0x7f1202d9;

    public static final int kids_page_name_profiles=0x7f1202da;

    public static final int kids_page_name_programme_info=0x7f1202db;

    public static final int kids_page_name_recommendations=0x7f1202dc;

    public static final int kids_page_name_themes=0x7f1202dd;

    public static final int kids_page_nav_path_3pa=0x7f1202de;

    public static final int kids_page_nav_path_ftu=0x7f1202df;

    public static final int kids_page_nav_path_profile_settings=0x7f1202e0;

    public static final int kids_page_nav_path_program_info=0x7f1202e1;

    public static final int kids_page_nav_path_select_profile=0x7f1202e2;

    public static final int launch_error_configurations=0x7f1202e3;

    public static final int launch_permissions_never_ask_again=0x7f1202e4;

    public static final int launch_permissions_required_message=0x7f1202e5;

    public static final int launch_permissions_required_title=0x7f1202e6;

    public static final int library_android_database_sqlcipher_author=0x7f1202e7;

    public static final int library_android_database_sqlcipher_authorWebsite=0x7f1202e8;

    public static final int library_android_database_sqlcipher_isOpenSource=0x7f1202e9;

    public static final int library_android_database_sqlcipher_libraryDescription=0x7f1202ea;

    public static final int library_android_database_sqlcipher_libraryName=0x7f1202eb;

    public static final int library_android_database_sqlcipher_libraryVersion=0x7f1202ec;

    public static final int library_android_database_sqlcipher_libraryWebsite=0x7f1202ed;

    public static final int library_android_database_sqlcipher_licenseLink=0x7f1202ee;

    public static final int library_android_database_sqlcipher_repositoryLink=0x7f1202ef;

    /**
     * Skips the nine values 0x7f1202f0 through 0x7f1202f8 after the previous field's 0x7f1202ef.
     */
    public static final int loading_overlay_message=0x7f1202f9;

    public static final int localization_locale=0x7f1202fa;

    public static final int login_qrcode_selector_action_seamless=0x7f1202fb;

    public static final int login_qrcode_selector_footer=0x7f1202fc;

    public static final int login_qrcode_selector_header=0x7f1202fd;

    public static final int login_selector_action_credentials=0x7f1202fe;

    public static final int login_selector_action_seamless=0x7f1202ff;

    public static final int login_selector_footer=0x7f120300;

    public static final int login_selector_header=0x7f120301;

    public static final int login_selector_middle=0x7f120302;

    public static final int login_selector_terms_and_conditions=0x7f120303;

    public static final int mail_body_android_app_version=0x7f120304;

    public static final int mail_body_android_opco=0x7f120305;

    public static final int mail_body_android_os_version=0x7f120306;

    public static final int mail_body_date_utc=0x7f120307;

    public static final int mail_body_device=0x7f120308;

    public static final int mail_body_device_timezone=0x7f120309;

    public static final int mail_body_domain_id=0x7f12030a;

    public static final int mail_body_platform=0x7f12030b;

    public static final int mail_body_siteguid=0x7f12030c;

    public static final int mail_body_user_feedback=0x7f12030d;

    public static final int manual_country_selection_country_es=0x7f12030e;

    public static final int manual_country_selection_country_gb=0x7f12030f;

    public static final int manual_country_selection_country_it=0x7f120310;

    public static final int manual_country_selection_country_nz=0x7f120311;

    public static final int manual_country_selection_country_rec=0x7f120312;

    public static final int manual_country_selection_country_selected=0x7f120313;

    public static final int manual_country_selection_next=0x7f120314;

    public static final int manual_country_selection_subtitle=0x7f120315;

    public static final int manual_country_selection_title=0x7f120316;

    public static final int master_pin_change_description=0x7f120317;

    public static final int master_pin_change_later=0x7f120318;

    public static final int master_pin_change_pin=0x7f120319;

    public static final int master_pin_change_title=0x7f12031a;

    public static final int master_pin_confirm_pin_title=0x7f12031b;

    public static final int master_pin_description=0x7f12031c;

    public static final int master_pin_enter_pin_title=0x7f12031d;

    public static final int master_pin_top_title=0x7f12031e;

    /**
     * Skips 0x7f12031f and 0x7f120320 after the previous field's 0x7f12031e.
     */
    public static final int media_library_offline_mode_message=0x7f120321;

    public static final int media_library_screen_title=0x7f120322;

    public static final int modal_button_go_to_downloads=0x7f120323;

    public static final int modal_button_text_select_all_episodes=0x7f120324;

    public static final int modal_cancel_episode_recordings_title=0x7f120325;

    public static final int modal_cancel_single_recording_message=0x7f120326;

    public static final int modal_cancel_single_recording_title=0x7f120327;

    public static final int modal_delete_episode_recordings_title=0x7f120328;

    public static final int modal_delete_multiple_episodes_message=0x7f120329;

    public static final int modal_delete_multiple_episodes_title=0x7f12032a;

    public static final int modal_delete_multiple_recordings_message=0x7f12032b;

    public static final int modal_delete_multiple_recordings_title=0x7f12032c;

    public static final int modal_delete_single_recording_title=0x7f12032d;

    public static final int modal_detele_single_recording_message=0x7f12032e;

    public static final int modal_download_deleted_after_play_text=0x7f12032f;

    public static final int modal_download_deleted_default_text=0x7f120330;

    public static final int modal_download_deleted_expired_text=0x7f120331;

    public static final int modal_download_deleted_title=0x7f120332;

    public static final int modal_download_error_title=0x7f120333;

    public static final int modal_download_storage_limit_text=0x7f120334;

    public static final int modal_download_storage_limit_title=0x7f120335;

    public static final int modal_error_debug_log_file_text=0x7f120336;

    public static final int modal_error_debug_log_file_title=0x7f120337;

    public static final int modal_message_box_not_found=0x7f120338;

    public static final int modal_message_delete_all_downloads=0x7f120339;

    public static final int modal_message_device_connection_failure=0x7f12033a;

    public static final int modal_message_download_error_general=0x7f12033b;

    public static final int modal_message_download_error_protected=0x7f12033c;

    public static final int modal_message_download_information_android=0x7f12033d;

    public static final int modal_message_download_information_ios=0x7f12033e;

    public static final int modal_message_off_net=0x7f12033f;

    public static final int modal_message_swoosh_not_available_over_mobile=0x7f120340;

    public static final int modal_programme_already_ended=0x7f120341;

    public static final int modal_purchase_options_title=0x7f120342;

    public static final int modal_rating_popup_give_feedback_button=0x7f120343;

    public static final int modal_rating_popup_message=0x7f120344;

    public static final int modal_rating_popup_rate_app_button=0x7f120345;

    public static final int modal_rating_popup_title=0x7f120346;

    public static final int modal_rent_discount_title=0x7f120347;

    public static final int modal_rent_options_title=0x7f120348;

    public static final int modal_rent_value_title=0x7f120349;

    public static final int modal_series_selected_message=0x7f12034a;

    public static final int modal_series_selected_title=0x7f12034b;

    public static final int modal_suspended_account_message=0x7f12034c;

    public static final int modal_suspended_account_title=0x7f12034d;

    public static final int modal_title_delete_all_downloads=0x7f12034e;

    public static final int modal_title_device_connection_failure=0x7f12034f;

    public static final int modal_title_download_information=0x7f120350;

    public static final int modal_title_off_net=0x7f120351;

    public static final int modal_title_rental_option=0x7f120352;

    public static final int modal_title_select_device_to_connect=0x7f120353;

    public static final int modal_title_select_video_quality=0x7f120354;

    public static final int modal_title_swoosh_to_tv=0x7f120355;

    public static final int mr_button_content_description=0x7f120356;

    public static final int mr_cast_button_connected=0x7f120357;

    public static final int mr_cast_button_connecting=0x7f120358;

    public static final int mr_cast_button_disconnected=0x7f120359;

    public static final int mr_cast_dialog_title_view_placeholder=0x7f12035a;

    public static final int mr_chooser_searching=0x7f12035b;

    public static final int mr_chooser_title=0x7f12035c;

    public static final int mr_controller_album_art=0x7f12035d;

    public static final int mr_controller_casting_screen=0x7f12035e;

    public static final int mr_controller_close_description=0x7f12035f;

    public static final int mr_controller_collapse_group=0x7f120360;

    public static final int mr_controller_disconnect=0x7f120361;

    public static final int mr_controller_expand_group=0x7f120362;

    public static final int mr_controller_no_info_available=0x7f120363;

    public static final int mr_controller_no_media_selected=0x7f120364;

    public static final int mr_controller_pause=0x7f120365;

    public static final int mr_controller_play=0x7f120366;

    public static final int mr_controller_stop=0x7f120367;

    public static final int mr_controller_stop_casting=0x7f120368;

    public static final int mr_controller_volume_slider=0x7f120369;

    public static final int mr_dialog_groupable_header=0x7f12036a;

    public static final int mr_dialog_transferable_header=0x7f12036b;

    public static final int mr_system_route_name=0x7f12036c;

    public static final int mr_user_route_category_name=0x7f12036d;

    /**
     * Skips the 35 values 0x7f12036e through 0x7f120390 after the previous field's 0x7f12036d, so
     * this value is 36 above it.
     */
    public static final int mytv_category_downloads=0x7f120391;

    public static final int mytv_category_external_mytvRecommendations1=0x7f120392;

    public static final int mytv_category_external_mytvRecommendations2=0x7f120393;

    public static final int mytv_category_purchases_and_rentals=0x7f120394;

    public static final int mytv_category_recordings=0x7f120395;

    public static final int mytv_category_recordings_close=0x7f120396;

    public static final int mytv_category_recordings_delete=0x7f120397;

    public static final int mytv_category_recordings_delete_all=0x7f120398;

    public static final int mytv_category_recordings_delete_counter=0x7f120399;

    public static final int mytv_category_recordings_done=0x7f12039a;

    public static final int mytv_category_recordings_edit=0x7f12039b;

    public static final int mytv_category_recordings_filter_abc_other=0x7f12039c;

    public static final int mytv_category_recordings_filter_az=0x7f12039d;

    public static final int mytv_category_recordings_filter_genres=0x7f12039e;

    public static final int mytv_category_recordings_filter_genres_other=0x7f12039f;

    public static final int mytv_category_recordings_filter_latest=0x7f1203a0;

    public static final int mytv_category_recordings_filter_recordings_unavailable=0x7f1203a1;

    public static final int mytv_category_recordings_filter_scheduled=0x7f1203a2;

    public static final int mytv_category_recordings_filter_scheduled_series=0x7f1203a3;

    public static final int mytv_category_recordings_filter_scheduled_single=0x7f1203a4;

    public static final int mytv_category_recordings_filter_unwatched=0x7f1203a5;

    public static final int mytv_category_recordings_filter_unwatched_other=0x7f1203a6;

    public static final int mytv_category_recordings_last_month=0x7f1203a7;

    public static final int mytv_category_recordings_last_week=0x7f1203a8;

    public static final int mytv_category_recordings_older_recordings=0x7f1203a9;

    public static final int mytv_category_recordings_soon_to_expire=0x7f1203aa;

    public static final int mytv_category_recordings_sort=0x7f1203ab;

    public static final int mytv_category_recordings_this_month=0x7f1203ac;

    public static final int mytv_category_recordings_this_week=0x7f1203ad;

    public static final int mytv_category_scheduled_recordings=0x7f1203ae;

    public static final int mytv_category_scheduled_recordings_later=0x7f1203af;

    public static final int mytv_category_scheduled_recordings_next_week=0x7f1203b0;

    public static final int mytv_category_scheduled_recordings_this_week=0x7f1203b1;

    public static final int mytv_category_subscription=0x7f1203b2;

    public static final int mytv_category_watch_next=0x7f1203b3;

    public static final int mytv_category_wishlist=0x7f1203b4;

    /**
     * Skips 0x7f1203b5 after the previous field's 0x7f1203b4.
     */
    public static final int mytv_ftu_downloads_description=0x7f1203b6;

    public static final int mytv_ftu_downloads_mobile_title=0x7f1203b7;

    public static final int mytv_ftu_downloads_title=0x7f1203b8;

    public static final int mytv_ftu_recordings_description=0x7f1203b9;

    public static final int mytv_ftu_recordings_mobile_title=0x7f1203ba;

    public static final int mytv_ftu_recordings_title=0x7f1203bb;

    public static final int mytv_ftu_rentals_description=0x7f1203bc;

    public static final int mytv_ftu_rentals_mobile_title=0x7f1203bd;

    public static final int mytv_ftu_rentals_title=0x7f1203be;

    public static final int mytv_ftu_scheduled_mobile_title=0x7f1203bf;

    public static final int mytv_ftu_scheduled_recordings_description=0x7f1203c0;

    public static final int mytv_ftu_scheduled_recordings_title=0x7f1203c1;

    public static final int mytv_ftu_watchnext_description=0x7f1203c2;

    public static final int mytv_ftu_watchnext_mobile_title=0x7f1203c3;

    public static final int mytv_ftu_watchnext_title=0x7f1203c4;

    public static final int mytv_ftu_wishlist_description=0x7f1203c5;

    public static final int mytv_ftu_wishlist_mobile_title=0x7f1203c6;

    public static final int mytv_ftu_wishlist_title=0x7f1203c7;

    public static final int mytv_gdpr_consent_agreed=0x7f1203c8;

    public static final int mytv_gdpr_switch_on_description=0x7f1203c9;

    public static final int mytv_offline_mode_message=0x7f1203ca;

    public static final int mytv_offline_mode_with_rail_message=0x7f1203cb;

    public static final int mytv_recording_dialog_delete_error_title=0x7f1203cc;

    public static final int mytv_recording_dialog_delete_failed_all_message=0x7f1203cd;

    public static final int mytv_recording_dialog_delete_failed_some_message=0x7f1203ce;

    public static final int mytv_screen_title=0x7f1203cf;

    public static final int nav_pag_atv_channel_lineup=0x7f1203d0;

    public static final int nav_pag_atv_deeplink=0x7f1203d1;

    public static final int nav_pag_atv_deeplinkout=0x7f1203d2;

    public static final int nav_pag_atv_epg=0x7f1203d3;

    public static final int nav_pag_atv_folder=0x7f1203d4;

    public static final int nav_pag_atv_ftu=0x7f1203d5;

    public static final int nav_pag_atv_mytv=0x7f1203d6;

    public static final int nav_pag_atv_non_live_player=0x7f1203d7;

    public static final int nav_pag_atv_ondemand=0x7f1203d8;

    public static final int nav_pag_atv_programme_info=0x7f1203d9;

    public static final int nav_pag_atv_related=0x7f1203da;

    public static final int nav_pag_atv_search=0x7f1203db;

    public static final int nav_pag_atv_see_more=0x7f1203dc;

    public static final int nav_pag_atv_settings_account=0x7f1203dd;

    public static final int nav_pag_atv_settings_age_rating=0x7f1203de;

    public static final int nav_pag_atv_settings_audio_description=0x7f1203df;

    public static final int nav_pag_atv_settings_audio_language=0x7f1203e0;

    public static final int nav_pag_atv_settings_faqs=0x7f1203e1;

    public static final int nav_pag_atv_settings_home=0x7f1203e2;

    public static final int nav_pag_atv_settings_license_notice=0x7f1203e3;

    public static final int nav_pag_atv_settings_locked_channels=0x7f1203e4;

    public static final int nav_pag_atv_settings_manage_pin=0x7f1203e5;

    public static final int nav_pag_atv_settings_manage_pin_change=0x7f1203e6;

    public static final int nav_pag_atv_settings_manage_premium_channels=0x7f1203e7;

    public static final int nav_pag_atv_settings_privacy=0x7f1203e8;

    public static final int nav_pag_atv_settings_privacy_consent=0x7f1203e9;

    public static final int nav_pag_atv_settings_purchases=0x7f1203ea;

    public static final int nav_pag_atv_settings_subtitles=0x7f1203eb;

    public static final int nav_pag_atv_settings_system_language=0x7f1203ec;

    public static final int nav_pag_atv_settings_terms_and_conditions=0x7f1203ed;

    public static final int nav_pag_atv_sign_in=0x7f1203ee;

    public static final int nav_pag_atv_splash_screen=0x7f1203ef;

    public static final int nav_pag_atv_top_level_menu=0x7f1203f0;

    public static final int nav_pag_deeplink=0x7f1203f1;

    public static final int nav_pag_epg=0x7f1203f2;

    public static final int nav_pag_ftu_selectProfile=0x7f1203f3;

    public static final int nav_pag_media_lib=0x7f1203f4;

    public static final int nav_pag_mytv=0x7f1203f5;

    public static final int nav_pag_ondemand=0x7f1203f6;

    public static final int nav_pag_program_info=0x7f1203f7;

    public static final int nav_pag_recent_search=0x7f1203f8;

    public static final int nav_pag_search=0x7f1203f9;

    public static final int nav_pag_settings_about=0x7f1203fa;

    public static final int nav_pag_settings_accessibility=0x7f1203fb;

    public static final int nav_pag_settings_accountSettings=0x7f1203fc;

    public static final int nav_pag_settings_appSettings=0x7f1203fd;

    public static final int nav_pag_settings_changeProfile=0x7f1203fe;

    public static final int nav_pag_settings_editProfile=0x7f1203ff;

    public static final int nav_pag_settings_license_notice=0x7f120400;

    public static final int nav_pag_settings_newProfile=0x7f120401;

    public static final int nav_pag_settings_notifications=0x7f120402;

    public static final int nav_pag_settings_parentalControls=0x7f120403;

    public static final int nav_pag_settings_parentalControls_changePin=0x7f120404;

    public static final int nav_pag_settings_passwordAndMasterPin=0x7f120405;

    public static final int nav_pag_settings_passwordAndMasterPin_changePin=0x7f120406;

    public static final int nav_pag_settings_passwordAndMasterPin_passwordReset=0x7f120407;

    public static final int nav_pag_settings_playback=0x7f120408;

    public static final int nav_pag_settings_playback_regions=0x7f120409;

    public static final int nav_pag_settings_privacy=0x7f12040a;

    public static final int nav_pag_settings_support=0x7f12040b;

    public static final int notification_offline_mode_message=0x7f12040c;

    public static final int notify_channel_added_message=0x7f12040d;

    public static final int notify_channel_added_title=0x7f12040e;

    public static final int notify_download_completed_text=0x7f12040f;

    public static final int notify_download_completed_title=0x7f120410;

    public static final int notify_download_expire_after_watching_text=0x7f120411;

    public static final int notify_download_expire_before_watching_text=0x7f120412;

    public static final int notify_download_expire_license_text=0x7f120413;

    public static final int notify_download_expiring_title=0x7f120414;

    public static final int notify_download_paused_connection_text=0x7f120415;

    public static final int notify_download_paused_storage_text=0x7f120416;

    public static final int notify_download_paused_title=0x7f120417;

    public static final int notify_download_paused_unavailable_error_text=0x7f120418;

    public static final int notify_download_paused_unavailable_offnet_text=0x7f120419;

    public static final int notify_download_paused_wifi_text=0x7f12041a;

    public static final int notify_new_rec=0x7f12041b;

    public static final int notify_new_rec_details=0x7f12041c;

    public static final int notify_recording_completed_text=0x7f12041d;

    public static final int notify_recording_completed_title=0x7f12041e;

    public static final int ondemand_offline_mode_message=0x7f12041f;

    public static final int ondemand_screen_title=0x7f120420;

    public static final int ondemand_text_end_of_rails=0x7f120421;

    public static final int ooh_playback_info_title=0x7f120422;

    public static final int open_settings_bt=0x7f120423;

    public static final int page_name_atv_recording=0x7f120424;

    public static final int page_name_cancel_episode_recording=0x7f120425;

    public static final int page_name_cancel_recording=0x7f120426;

    public static final int page_name_cancel_series_recording=0x7f120427;

    public static final int page_name_cast=0x7f120428;

    public static final int page_name_category=0x7f120429;

    public static final int page_name_channel_line_up_list=0x7f12042a;

    public static final int page_name_channels_found=0x7f12042b;

    public static final int page_name_clu=0x7f12042c;

    public static final int page_name_dashboard=0x7f12042d;

    public static final int page_name_deeplinkin=0x7f12042e;

    public static final int page_name_deeplinkout=0x7f12042f;

    public static final int page_name_delete_episode_recording=0x7f120430;

    public static final int page_name_delete_recording=0x7f120431;

    public static final int page_name_delete_series_recording=0x7f120432;

    public static final int page_name_epg=0x7f120433;

    public static final int page_name_first_time_intro=0x7f120434;

    public static final int page_name_folder=0x7f120435;

    public static final int page_name_medialib=0x7f120436;

    public static final int page_name_mytv=0x7f120437;

    public static final int page_name_new_profile_fullscreen=0x7f120438;

    public static final int page_name_ondemand=0x7f120439;

    public static final int page_name_player=0x7f12043a;

    public static final int page_name_programme_info=0x7f12043b;

    public static final int page_name_record_episode=0x7f12043c;

    public static final int page_name_record_movie=0x7f12043d;

    public static final int page_name_record_series=0x7f12043e;

    public static final int page_name_related=0x7f12043f;

    public static final int page_name_rent=0x7f120440;

    public static final int page_name_search=0x7f120441;

    public static final int page_name_see_more=0x7f120442;

    public static final int page_name_select_profile_fullscreen=0x7f120443;

    public static final int page_name_select_region_fullscreen=0x7f120444;

    public static final int page_name_settings=0x7f120445;

    public static final int page_name_sign_in=0x7f120446;

    public static final int page_name_splashscreen=0x7f120447;

    public static final int page_name_start_over=0x7f120448;

    public static final int page_name_swoosh=0x7f120449;

    public static final int page_name_transport_control=0x7f12044a;

    public static final int page_name_tvguide=0x7f12044b;

    public static final int page_name_watch=0x7f12044c;

    public static final int page_name_whats_on_bar=0x7f12044d;

    public static final int page_name_wishlist=0x7f12044e;

    public static final int password_toggle_content_description=0x7f12044f;

    public static final int path_password_eye=0x7f120450;

    public static final int path_password_eye_mask_strike_through=0x7f120451;

    public static final int path_password_eye_mask_visible=0x7f120452;

    public static final int path_password_strike_through=0x7f120453;

    public static final int path_prefix_handheld=0x7f120454;

    public static final int path_prefix_wearable=0x7f120455;

    public static final int penalty_pin_message=0x7f120456;

    public static final int penalty_pin_title=0x7f120457;

    public static final int player_ad_break_label=0x7f120458;

    public static final int player_ad_counter_label=0x7f120459;

    public static final int player_ad_disclaimer_label=0x7f12045a;

    public static final int player_ad_settings_button=0x7f12045b;

    public static final int player_ad_skip_button=0x7f12045c;

    public static final int player_ad_time_remaining_label=0x7f12045d;

    public static final int player_adult_content_hidden=0x7f12045e;

    public static final int player_channel_selector_button_label=0x7f12045f;

    public static final int player_closed_caption_text=0x7f120460;

    public static final int player_continue_watching_msg=0x7f120461;

    public static final int player_continue_watching_nonlinear_title=0x7f120462;

    public static final int player_fetching_location_title=0x7f120463;

    public static final int player_invalid_duration=0x7f120464;

    public static final int player_message_title_channel_name_fallback=0x7f120465;

    public static final int player_modal_message_personalise_your_ads=0x7f120466;

    public static final int player_modal_title_personalise_your_ads=0x7f120467;

    public static final int player_playback_continue_watching_programme=0x7f120468;

    public static final int player_playback_interrupted=0x7f120469;

    public static final int player_screen_locked_label=0x7f12046a;

    public static final int player_skip_and_replay_hint=0x7f12046b;

    public static final int player_tap_to_unlock_label=0x7f12046c;

    public static final int player_upnext_button_else=0x7f12046d;

    public static final int player_upnext_next_episode=0x7f12046e;

    public static final int player_upnext_playing_in_seconds=0x7f12046f;

    public static final int ppe_modal_title=0x7f120470;

    public static final int privacy_consent_agreeing_subtitle=0x7f120471;

    public static final int privacy_consent_agreeing_text=0x7f120472;

    public static final int privacy_consent_disagreeing_text=0x7f120473;

    public static final int privacy_consent_error_title=0x7f120474;

    public static final int privacy_consent_subtitle=0x7f120475;

    public static final int privacy_consent_subtitle_ads=0x7f120476;

    public static final int privacy_consent_subtitle_personalized_ads=0x7f120477;

    public static final int privacy_consent_title=0x7f120478;

    public static final int privacy_consent_title_with_appid=0x7f120479;

    public static final int privacy_consent_title_with_appid_missing=0x7f12047a;

    public static final int privacy_consent_updated_title_with_appid=0x7f12047b;

    public static final int privacy_consent_updated_title_with_appid_missing=0x7f12047c;

    public static final int privacy_disclaimer_confirmation_message=0x7f12047d;

    public static final int privacy_notice_error_title=0x7f12047e;

    public static final int privacy_notice_fallback_text=0x7f12047f;

    public static final int privacy_notice_title=0x7f120480;

    public static final int profile_text_add_new_user=0x7f120481;

    public static final int programme_information_bundle_info=0x7f120482;

    public static final int programme_information_button_add_wishlist=0x7f120483;

    public static final int programme_information_button_bundle_own=0x7f120484;

    public static final int programme_information_button_bundle_own_third_party=0x7f120485;

    public static final int programme_information_button_bundle_rent=0x7f120486;

    public static final int programme_information_button_bundle_rent_third_party=0x7f120487;

    public static final int programme_information_button_bundle_stacked_own=0x7f120488;

    public static final int programme_information_button_bundle_stacked_rent=0x7f120489;

    public static final int programme_information_button_buy=0x7f12048a;

    public static final int programme_information_button_cancel_download=0x7f12048b;

    public static final int programme_information_button_cancel_episode_recording=0x7f12048c;

    public static final int programme_information_button_cancel_recording=0x7f12048d;

    public static final int programme_information_button_cancel_series_recording=0x7f12048e;

    public static final int programme_information_button_channel_attribution_suffix=0x7f12048f;

    public static final int programme_information_button_delete=0x7f120490;

    public static final int programme_information_button_delete_download=0x7f120491;

    public static final int programme_information_button_delete_episode=0x7f120492;

    public static final int programme_information_button_delete_recording=0x7f120493;

    public static final int programme_information_button_delete_series=0x7f120494;

    public static final int programme_information_button_download=0x7f120495;

    public static final int programme_information_button_info=0x7f120496;

    public static final int programme_information_button_own=0x7f120497;

    public static final int programme_information_button_own_from=0x7f120498;

    public static final int programme_information_button_own_localized_from=0x7f120499;

    public static final int programme_information_button_pause_download=0x7f12049a;

    public static final int programme_information_button_push_catchup=0x7f12049b;

    public static final int programme_information_button_push_download=0x7f12049c;

    public static final int programme_information_button_push_live=0x7f12049d;

    public static final int programme_information_button_push_purchase=0x7f12049e;

    public static final int programme_information_button_push_recording=0x7f12049f;

    public static final int programme_information_button_push_rental=0x7f1204a0;

    public static final int programme_information_button_push_subscription=0x7f1204a1;

    public static final int programme_information_button_push_to_tv=0x7f1204a2;

    public static final int programme_information_button_push_videoclub=0x7f1204a3;

    public static final int programme_information_button_record=0x7f1204a4;

    public static final int programme_information_button_record_episode=0x7f1204a5;

    public static final int programme_information_button_record_episode_options=0x7f1204a6;

    public static final int programme_information_button_record_options=0x7f1204a7;

    public static final int programme_information_button_record_series=0x7f1204a8;

    public static final int programme_information_button_record_series_options=0x7f1204a9;

    public static final int programme_information_button_remove_wishlist=0x7f1204aa;

    public static final int programme_information_button_rent=0x7f1204ab;

    public static final int programme_information_button_rent_from=0x7f1204ac;

    public static final int programme_information_button_rent_localized_from=0x7f1204ad;

    public static final int programme_information_button_resume_download=0x7f1204ae;

    public static final int programme_information_button_seasons=0x7f1204af;

    public static final int programme_information_button_start_over=0x7f1204b0;

    public static final int programme_information_button_sub_label_limit_reached=0x7f1204b1;

    public static final int programme_information_button_subscribe=0x7f1204b2;

    public static final int programme_information_button_subscribe_third_party=0x7f1204b3;

    public static final int programme_information_button_subscribe_to=0x7f1204b4;

    public static final int programme_information_button_third_party_watch_on=0x7f1204b5;

    public static final int programme_information_button_trailer=0x7f1204b6;

    public static final int programme_information_button_unlock=0x7f1204b7;

    public static final int programme_information_button_watch=0x7f1204b8;

    public static final int programme_information_button_watch_catchup=0x7f1204b9;

    public static final int programme_information_button_watch_catchup_stream=0x7f1204ba;

    public static final int programme_information_button_watch_download=0x7f1204bb;

    public static final int programme_information_button_watch_live=0x7f1204bc;

    public static final int programme_information_button_watch_purchase=0x7f1204bd;

    public static final int programme_information_button_watch_purchase_stream=0x7f1204be;

    public static final int programme_information_button_watch_recording=0x7f1204bf;

    public static final int programme_information_button_watch_rental=0x7f1204c0;

    public static final int programme_information_button_watch_rental_stream=0x7f1204c1;

    public static final int programme_information_button_watch_subscription=0x7f1204c2;

    public static final int programme_information_button_watch_subscription_stream=0x7f1204c3;

    public static final int programme_information_button_watch_subscription_with_subscription=0x7f1204c4;

    public static final int programme_information_button_watch_subscription_with_subscription_stream=0x7f1204c5;

    public static final int programme_information_button_watch_videoclub=0x7f1204c6;

    public static final int programme_information_button_watch_videoclub_stream=0x7f1204c7;

    public static final int programme_information_date_format_today_label=0x7f1204c8;

    public static final int programme_information_date_format_tomorrow_label=0x7f1204c9;

    public static final int programme_information_date_tomorrow_label=0x7f1204ca;

    public static final int programme_information_ooh_info=0x7f1204cb;

    public static final int programme_information_record_on=0x7f1204cc;

    public static final int programme_information_subscription_info=0x7f1204cd;

    public static final int programme_information_text_available_episodes=0x7f1204ce;

    public static final int programme_information_text_duration=0x7f1204cf;

    public static final int programme_information_text_episode=0x7f1204d0;

    public static final int programme_information_text_episode_number=0x7f1204d1;

    public static final int programme_information_text_playback_not_available=0x7f1204d2;

    public static final int programme_information_text_record_not_available=0x7f1204d3;

    public static final int programme_information_text_related_cast=0x7f1204d4;

    public static final int programme_information_text_related_categories=0x7f1204d5;

    public static final int programme_information_text_related_content=0x7f1204d6;

    public static final int programme_information_text_related_director=0x7f1204d7;

    public static final int programme_information_text_related_from=0x7f1204d8;

    public static final int programme_information_text_related_to=0x7f1204d9;

    public static final int programme_information_text_season=0x7f1204da;

    public static final int programme_information_text_season_episode_default=0x7f1204db;

    public static final int programme_information_text_season_episode_number=0x7f1204dc;

    public static final int programme_information_text_season_episode_number_in_full=0x7f1204dd;

    public static final int programme_information_text_season_episodes=0x7f1204de;

    public static final int programme_information_text_season_number=0x7f1204df;

    public static final int programme_information_text_season_special=0x7f1204e0;

    public static final int programme_information_watch_download_limit_next_play_message=0x7f1204e1;

    public static final int programme_information_watch_download_limit_next_play_title=0x7f1204e2;

    public static final int programme_information_watch_download_limit_reached_message=0x7f1204e3;

    public static final int programme_information_watch_download_limit_reached_title=0x7f1204e4;

    public static final int programme_information_watch_on=0x7f1204e5;

    public static final int programme_information_watch_options=0x7f1204e6;

    /**
     * Skips 0x7f1204e7 after the previous field's 0x7f1204e6.
     */
    public static final int promotions_data_bundle_popup_confirm=0x7f1204e8;

    public static final int promotions_data_bundle_popup_description=0x7f1204e9;

    public static final int promotions_data_bundle_popup_dismiss=0x7f1204ea;

    public static final int promotions_data_bundle_popup_header=0x7f1204eb;

    public static final int promotions_data_bundle_webview_header=0x7f1204ec;

    public static final int purchase_buy_text=0x7f1204ed;

    public static final int purchase_own_localized_text=0x7f1204ee;

    public static final int purchase_own_text=0x7f1204ef;

    public static final int purchase_own_third_party_text=0x7f1204f0;

    public static final int purchase_owned_text=0x7f1204f1;

    public static final int purchase_owned_third_party_text=0x7f1204f2;

    public static final int purchase_rent_localized_text=0x7f1204f3;

    public static final int purchase_rent_ppv_localized_text=0x7f1204f4;

    public static final int purchase_rent_ppv_text=0x7f1204f5;

    public static final int purchase_rent_text=0x7f1204f6;

    public static final int purchase_rent_third_party_text=0x7f1204f7;

    public static final int purchase_rented_text=0x7f1204f8;

    public static final int purchase_rented_third_party_text=0x7f1204f9;

    public static final int push_to_tv_chromecast_devices_modal_subtitle=0x7f1204fa;

    public static final int push_to_tv_chromecast_devices_modal_title_plural=0x7f1204fb;

    public static final int push_to_tv_chromecast_devices_modal_title_singular=0x7f1204fc;

    public static final int push_to_tv_chromecast_state_casting=0x7f1204fd;

    public static final int push_to_tv_chromecast_state_ready_to_cast=0x7f1204fe;

    public static final int push_to_tv_chromecast_state_ready_to_play=0x7f1204ff;

    public static final int push_to_tv_continue_playback_mobile=0x7f120500;

    public static final int push_to_tv_message_permission=0x7f120501;

    public static final int push_to_tv_stop_playback_tv=0x7f120502;

    public static final int rail_boxset_tag=0x7f120503;

    public static final int rail_button_more=0x7f120504;

    public static final int rail_empty_result=0x7f120505;

    public static final int rail_ksql_day_split_header_format_last=0x7f120506;

    public static final int rail_ksql_day_split_header_format_older=0x7f120507;

    public static final int rail_ksql_day_split_header_today=0x7f120508;

    public static final int rail_subscription_tag=0x7f120509;

    public static final int rails_group_header=0x7f12050a;

    public static final int rails_group_header_first_alphabet_character=0x7f12050b;

    public static final int rails_group_header_last_alphabet_character=0x7f12050c;

    public static final int rails_group_header_non_letters=0x7f12050d;

    public static final int rails_group_header_numbers=0x7f12050e;

    /**
     * Skips the four values 0x7f12050f through 0x7f120512 after the previous field's 0x7f12050e.
     */
    public static final int rating_dialog_success_message=0x7f120513;

    public static final int rating_dialog_success_title=0x7f120514;

    public static final int rating_feedback_button_send=0x7f120515;

    public static final int rating_feedback_placeholder=0x7f120516;

    public static final int rating_feedback_title=0x7f120517;

    public static final int rating_modal_message=0x7f120518;

    public static final int rating_modal_not_ok_message=0x7f120519;

    public static final int rating_rate_app_button=0x7f12051a;

    public static final int rating_rate_this_app_message=0x7f12051b;

    public static final int rating_rate_this_app_title=0x7f12051c;

    public static final int rating_title=0x7f12051d;

    public static final int recommendations_up_next_more_episodes=0x7f12051e;

    public static final int recommendations_up_next_something_different=0x7f12051f;

    public static final int recommendations_up_next_something_similar=0x7f120520;

    public static final int recordings_modal_button_cancel_series=0x7f120521;

    public static final int recordings_modal_button_choose_episodes=0x7f120522;

    public static final int recordings_modal_button_delete=0x7f120523;

    public static final int recordings_modal_button_delete_all=0x7f120524;

    public static final int recordings_modal_button_delete_episode=0x7f120525;

    public static final int recordings_modal_button_delete_series=0x7f120526;

    public static final int recordings_modal_button_delete_unprotected=0x7f120527;

    public static final int recordings_modal_button_done_cancel_single=0x7f120528;

    public static final int recordings_modal_cancel_series_title=0x7f120529;

    public static final int recordings_modal_cancelled_single_message=0x7f12052a;

    public static final int recordings_modal_cancelled_single_title=0x7f12052b;

    public static final int recordings_modal_confirm_message=0x7f12052c;

    public static final int recordings_modal_delete_all_confirm_title=0x7f12052d;

    public static final int recordings_modal_delete_series_protected_message=0x7f12052e;

    public static final int recordings_modal_delete_series_protected_title=0x7f12052f;

    public static final int recordings_modal_delete_single_protected_title=0x7f120530;

    public static final int recordings_modal_delete_unprotected_confirm_title=0x7f120531;

    public static final int recordings_modal_deleted_single_message=0x7f120532;

    public static final int recordings_modal_deleted_single_title=0x7f120533;

    public static final int remote_bar_adult_content_hidden=0x7f120534;

    public static final int remote_bar_last_content_pushed=0x7f120535;

    public static final int remote_bar_text_casting_to=0x7f120536;

    public static final int remote_bar_text_disconnect_from_tv=0x7f120537;

    public static final int remote_bar_text_duration=0x7f120538;

    public static final int remote_bar_text_now_playing_on_tv=0x7f120539;

    public static final int remote_bar_text_third_party_application_on_tv=0x7f12053a;

    public static final int remote_control_connected=0x7f12053b;

    public static final int remote_control_select_box_connected_to=0x7f12053c;

    public static final int remote_control_select_box_error=0x7f12053d;

    public static final int remote_control_select_box_title=0x7f12053e;

    public static final int remote_control_tip_description=0x7f12053f;

    public static final int remote_control_tip_title=0x7f120540;

    /**
     * Names that start with a capital letter after the shared prefix, such as this one and the
     * next, come before names that continue in lower case, such as the field two below. Their
     * values also rise in that order, from 0x7f120541 to 0x7f120543.
     */
    public static final int seamless_login_STB_header=0x7f120541;

    public static final int seamless_login_STB_path=0x7f120542;

    public static final int seamless_login_action_qr_code=0x7f120543;

    public static final int seamless_login_credentials=0x7f120544;

    public static final int seamless_login_device_header=0x7f120545;

    public static final int seamless_login_qr_code_STB_header=0x7f120546;

    public static final int seamless_login_qr_code_STB_path=0x7f120547;

    public static final int seamless_login_qr_code_STB_qr_code=0x7f120548;

    public static final int seamless_login_qr_code_explanation=0x7f120549;

    public static final int seamless_login_qr_code_successful=0x7f12054a;

    public static final int seamless_login_terms_and_conditions=0x7f12054b;

    public static final int seamless_login_title=0x7f12054c;

    public static final int search_all_results=0x7f12054d;

    public static final int search_category_external_searchRecommendations1=0x7f12054e;

    public static final int search_category_external_searchRecommendations2=0x7f12054f;

    public static final int search_category_external_searchRecommendations3=0x7f120550;

    public static final int search_category_optin=0x7f120551;

    public static final int search_category_text_search_results=0x7f120552;

    public static final int search_category_text_your_recent_searches=0x7f120553;

    public static final int search_menu_title=0x7f120554;

    public static final int search_no_results=0x7f120555;

    public static final int search_placeholder=0x7f120556;

    public static final int select_profile_error_title=0x7f120557;

    public static final int select_profile_message_error=0x7f120558;

    public static final int select_user_profile_screen_title=0x7f120559;

    public static final int settings_about=0x7f12055a;

    public static final int settings_accessibility=0x7f12055b;

    public static final int settings_account_settings=0x7f12055c;

    public static final int settings_account_settings_failed_open_store=0x7f12055d;

    public static final int settings_account_settings_failed_open_support_app=0x7f12055e;

    public static final int settings_account_setttings_button_text_open_appstore=0x7f12055f;

    public static final int settings_account_setttings_button_text_open_playstore=0x7f120560;

    public static final int settings_account_setttings_download_app_message=0x7f120561;

    public static final int settings_account_setttings_open_app_message=0x7f120562;

    public static final int settings_account_setttings_vodafonetv=0x7f120563;

    public static final int settings_app_configuration_filter_channels=0x7f120564;

    public static final int settings_app_configuration_filter_channels_show=0x7f120565;

    public static final int settings_audio_description=0x7f120566;

    public static final int settings_audio_languages=0x7f120567;

    public static final int settings_auto_connect=0x7f120568;

    public static final int settings_change_pin=0x7f120569;

    public static final int settings_channel_sorting_message=0x7f12056a;

    public static final int settings_channel_sorting_number_channels=0x7f12056b;

    public static final int settings_channel_sorting_number_channels_selected=0x7f12056c;

    public static final int settings_channel_sorting_picker_position_title=0x7f12056d;

    public static final int settings_channel_sorting_reset_modal_message=0x7f12056e;

    public static final int settings_channel_sorting_reset_modal_title=0x7f12056f;

    public static final int settings_channel_sorting_reset_order=0x7f120570;

    public static final int settings_channel_sorting_sub_message=0x7f120571;

    public static final int settings_channel_sorting_title=0x7f120572;

    public static final int settings_channel_visibility_hide_all_error_message=0x7f120573;

    public static final int settings_channel_visibility_hide_unsubscribed_button=0x7f120574;

    public static final int settings_channel_visibility_message=0x7f120575;

    public static final int settings_channel_visibility_show_unsubscribed_button=0x7f120576;

    public static final int settings_channel_visibility_sub_message=0x7f120577;

    public static final int settings_channel_visibility_title=0x7f120578;

    public static final int settings_closed_caption=0x7f120579;

    public static final int settings_confirm_pin=0x7f12057a;

    public static final int settings_connection=0x7f12057b;

    public static final int settings_connection_notification=0x7f12057c;

    public static final int settings_debug_log_file=0x7f12057d;

    public static final int settings_device_connected=0x7f12057e;

    public static final int settings_dialog_master_pin_title=0x7f12057f;

    public static final int settings_downloads=0x7f120580;

    public static final int settings_downloads_allocated_storageUsage_first_message=0x7f120581;

    public static final int settings_downloads_allocated_storageUsage_first_message_multiple=0x7f120582;

    public static final int settings_downloads_deleteAllDownloads=0x7f120583;

    public static final int settings_downloads_maxStorage=0x7f120584;

    public static final int settings_downloads_removeAfterPlay=0x7f120585;

    public static final int settings_downloads_storageUsage=0x7f120586;

    public static final int settings_downloads_storageUsage_device_storage=0x7f120587;

    public static final int settings_downloads_storageUsage_first_message=0x7f120588;

    public static final int settings_downloads_storageUsage_first_message_multiple=0x7f120589;

    public static final int settings_downloads_storageUsage_gigabyte_indicator=0x7f12058a;

    public static final int settings_downloads_storageUsage_second_message=0x7f12058b;

    public static final int settings_downloads_store_location=0x7f12058c;

    public static final int settings_downloads_store_location_external=0x7f12058d;

    public static final int settings_downloads_store_location_internal=0x7f12058e;

    public static final int settings_downloads_videoQuality=0x7f12058f;

    public static final int settings_downloads_videoQuality_high=0x7f120590;

    public static final int settings_downloads_videoQuality_low=0x7f120591;

    public static final int settings_downloads_wifiOnly=0x7f120592;

    public static final int settings_edit_profile=0x7f120593;

    public static final int settings_edit_profile_confirm_text=0x7f120594;

    public static final int settings_edit_profile_remove_text=0x7f120595;

    public static final int settings_edit_profile_title=0x7f120596;

    public static final int settings_feedback=0x7f120597;

    public static final int settings_input_pin=0x7f120598;

    public static final int settings_input_pin_hint=0x7f120599;

    public static final int settings_language=0x7f12059a;

    public static final int settings_language_accessibility=0x7f12059b;

    public static final int settings_language_app_language=0x7f12059c;

    public static final int settings_language_audio_language=0x7f12059d;

    public static final int settings_language_audio_selection_confirmation_message=0x7f12059e;

    public static final int settings_language_name_en=0x7f12059f;

    public static final int settings_language_name_it=0x7f1205a0;

    public static final int settings_language_name_pt=0x7f1205a1;

    public static final int settings_language_selection=0x7f1205a2;

    public static final int settings_language_selection_confirmation_message=0x7f1205a3;

    public static final int settings_language_subtitle_selection_confirmation_message=0x7f1205a4;

    public static final int settings_license_notice=0x7f1205a5;

    public static final int settings_new_user=0x7f1205a6;

    public static final int settings_not_available_while_on_3g=0x7f1205a7;

    public static final int settings_notifications=0x7f1205a8;

    public static final int settings_notifications_header_download=0x7f1205a9;

    public static final int settings_notifications_header_recordings=0x7f1205aa;

    public static final int settings_notify_channels_added=0x7f1205ab;

    public static final int settings_notify_download_available=0x7f1205ac;

    public static final int settings_notify_rec_available=0x7f1205ad;

    public static final int settings_parental_controls=0x7f1205ae;

    public static final int settings_parental_controls_enable_pin_message=0x7f1205af;

    public static final int settings_parental_controls_info_message=0x7f1205b0;

    public static final int settings_password_and_master_pin=0x7f1205b1;

    public static final int settings_password_reset=0x7f1205b2;

    public static final int settings_playback=0x7f1205b3;

    public static final int settings_playback_large_data_charges=0x7f1205b4;

    public static final int settings_playback_push_to_tv=0x7f1205b5;

    public static final int settings_playback_push_to_tv_modal_feature_disabled_message=0x7f1205b6;

    public static final int settings_playback_push_to_tv_modal_feature_disabled_title=0x7f1205b7;

    public static final int settings_playback_stb_not_found=0x7f1205b8;

    public static final int settings_playback_sub_header_device_pairing=0x7f1205b9;

    public static final int settings_playback_sub_header_paired_devices=0x7f1205ba;

    public static final int settings_playback_sub_header_parental_settings=0x7f1205bb;

    public static final int settings_playback_sub_header_streaming=0x7f1205bc;

    public static final int settings_playback_title=0x7f1205bd;

    public static final int settings_ppe=0x7f1205be;

    public static final int settings_ppe_activate_offers_and_promotions=0x7f1205bf;

    public static final int settings_ppe_see_offers_and_promotions=0x7f1205c0;

    public static final int settings_privacy=0x7f1205c1;

    public static final int settings_privacy_button_agree_all=0x7f1205c2;

    public static final int settings_privacy_button_disagree_all=0x7f1205c3;

    public static final int settings_privacy_consent=0x7f1205c4;

    public static final int settings_privacy_disclaimer=0x7f1205c5;

    public static final int settings_privacy_notice=0x7f1205c6;

    public static final int settings_privacy_text_agreed=0x7f1205c7;

    public static final int settings_privacy_text_not_agreed=0x7f1205c8;

    public static final int settings_region_selection_ftu_description=0x7f1205c9;

    public static final int settings_region_selection_settings_description=0x7f1205ca;

    public static final int settings_region_selection_title=0x7f1205cb;

    public static final int settings_screen_title=0x7f1205cc;

    public static final int settings_searching_for_devices=0x7f1205cd;

    public static final int settings_sign_out=0x7f1205ce;

    public static final int settings_sub_header_device_settings=0x7f1205cf;

    public static final int settings_sub_header_help_information=0x7f1205d0;

    public static final int settings_sub_header_profile=0x7f1205d1;

    public static final int settings_subtitles=0x7f1205d2;

    public static final int settings_support=0x7f1205d3;

    public static final int settings_system_information=0x7f1205d4;

    public static final int settings_system_information_device_id=0x7f1205d5;

    public static final int settings_system_information_drm_status=0x7f1205d6;

    public static final int settings_system_information_drm_status_not_ok_value=0x7f1205d7;

    public static final int settings_system_information_drm_status_ok_value=0x7f1205d8;

    public static final int settings_system_information_household_id=0x7f1205d9;

    public static final int settings_system_information_last_login_date=0x7f1205da;

    /**
     * This name sorts before the previous field's name alphabetically, yet its value is higher,
     * 0x7f1205db against 0x7f1205da. Values follow the order of the declarations, not the order of
     * the names, so any lookup that assumes names and values sort together goes wrong from here
     * on.
     */
    public static final int settings_system_information_last_dorsafen_update=0x7f1205db;

    public static final int settings_system_information_last_update_vtv_app=0x7f1205dc;

    /**
     * This is a second spot where the name sorts before the field above while the value still
     * rises, 0x7f1205dd against 0x7f1205dc.
     */
    public static final int settings_system_information_dorsafen_auth_n=0x7f1205dd;

    public static final int settings_system_information_player_not_initialized_value=0x7f1205de;

    public static final int settings_system_information_sw_version_vtv_app=0x7f1205df;

    public static final int settings_terms_and_conditions=0x7f1205e0;

    public static final int settings_user_confirm=0x7f1205e1;

    public static final int settings_user_save=0x7f1205e2;

    public static final int settings_user_username_hint=0x7f1205e3;

    public static final int settings_view_master_pin=0x7f1205e4;

    public static final int sign_in_button_sign_in=0x7f1205e5;

    public static final int sign_in_change_your_country=0x7f1205e6;

    public static final int sign_in_message_no_password_inserted=0x7f1205e7;

    public static final int sign_in_message_no_password_inserted_small_devices=0x7f1205e8;

    public static final int sign_in_message_no_username_inserted=0x7f1205e9;

    public static final int sign_in_message_no_username_inserted_small_devices=0x7f1205ea;

    public static final int sign_in_terms_and_conditions=0x7f1205eb;

    public static final int sign_in_text_forgot_password=0x7f1205ec;

    public static final int sign_in_text_password=0x7f1205ed;

    public static final int sign_in_text_recover_password=0x7f1205ee;

    public static final int sign_in_text_username=0x7f1205ef;

    public static final int sign_in_title=0x7f1205f0;

    public static final int sign_up_bottom_header=0x7f1205f1;

    public static final int sign_up_sign_in_button=0x7f1205f2;

    public static final int sign_up_sign_in_button_header=0x7f1205f3;

    public static final int sign_up_sign_up_button=0x7f1205f4;

    public static final int sign_up_sign_up_button_header=0x7f1205f5;

    public static final int sign_up_top_header=0x7f1205f6;

    public static final int sign_up_web_view_title=0x7f1205f7;

    public static final int status_bar_notification_info_overflow=0x7f1205f8;

    public static final int stb_profile_name=0x7f1205f9;

    public static final int success_message_changing_pin=0x7f1205fa;

    public static final int third_party_download_button_appstore=0x7f1205fb;

    public static final int third_party_download_button_playstore=0x7f1205fc;

    public static final int third_party_download_message=0x7f1205fd;

    public static final int third_party_download_message_data_bundle=0x7f1205fe;

    public static final int third_party_download_message_own=0x7f1205ff;

    public static final int third_party_download_message_ppe=0x7f120600;

    public static final int third_party_download_message_rent=0x7f120601;

    public static final int third_party_download_message_signup=0x7f120602;

    public static final int third_party_download_message_subscribe=0x7f120603;

    public static final int third_party_download_option_dont_show_again_appstore=0x7f120604;

    public static final int third_party_download_option_dont_show_again_playstore=0x7f120605;

    public static final int third_party_download_title=0x7f120606;

    public static final int third_party_watch_on_button_open=0x7f120607;

    public static final int third_party_watch_on_message=0x7f120608;

    public static final int third_party_watch_on_title=0x7f120609;

    public static final int tlm_mytv_data_load_error_title=0x7f12060a;

    public static final int tlm_mytv_text_continue_watching=0x7f12060b;

    public static final int tlm_mytv_text_tv_series=0x7f12060c;

    public static final int tlm_mytv_text_watch_now=0x7f12060d;

    public static final int tlm_ondemand_data_load_error_msg=0x7f12060e;

    public static final int tlm_ondemand_data_load_error_title=0x7f12060f;

    public static final int tlm_tvguide_data_load_error_msg=0x7f120610;

    public static final int tlm_tvguide_data_load_error_title=0x7f120611;

    public static final int tlm_tvguide_media_library_sub_title=0x7f120612;

    public static final int tlm_tvguide_media_library_title=0x7f120613;

    public static final int tlm_tvguide_promotion_program_airs_after_seven_days_format=0x7f120614;

    public static final int tlm_tvguide_promotion_program_airs_inside_seven_days_format=0x7f120615;

    public static final int tlm_tvguide_promotion_program_airs_now=0x7f120616;

    public static final int tlm_tvguide_promotion_program_airs_today=0x7f120617;

    public static final int tlm_tvguide_promotion_program_airs_tomorrow=0x7f120618;

    public static final int tlm_tvguide_promotion_subscribe=0x7f120619;

    public static final int tlm_tvguide_promotion_watch=0x7f12061a;

    public static final int tlm_tvguide_start_end_date=0x7f12061b;

    public static final int tv_guide_adult_content_hidden=0x7f12061c;

    public static final int tvguide_channels_category_all=0x7f12061d;

    public static final int tvguide_channels_category_mobile=0x7f12061e;

    public static final int tvguide_channels_category_mobile_most_watched=0x7f12061f;

    public static final int tvguide_channels_filter_all=0x7f120620;

    public static final int tvguide_channels_filter_hd_channels=0x7f120621;

    public static final int tvguide_channels_filter_just_started=0x7f120622;

    public static final int tvguide_channels_filter_mobile=0x7f120623;

    public static final int tvguide_channels_filter_mobile_most_watched=0x7f120624;

    public static final int tvguide_channels_filter_no_results=0x7f120625;

    public static final int tvguide_channels_filter_subscribed=0x7f120626;

    public static final int tvguide_date_selection_text_format=0x7f120627;

    public static final int tvguide_date_selection_today_text_format=0x7f120628;

    public static final int tvguide_date_selection_tomorrow_text_format=0x7f120629;

    public static final int tvguide_date_selection_yesterday_text_format=0x7f12062a;

    public static final int tvguide_grid_date_selection_number_sufix=0x7f12062b;

    public static final int tvguide_grid_date_today_label=0x7f12062c;

    /**
     * Skips 0x7f12062d after the previous field's 0x7f12062c.
     */
    public static final int tvguide_mobile_playback_available_for_this_channel=0x7f12062e;

    public static final int tvguide_mobile_playback_not_available_for_this_channel=0x7f12062f;

    public static final int tvguide_mobile_playback_not_subscribed_for_this_channel=0x7f120630;

    public static final int tvguide_offline_mode_message=0x7f120631;

    public static final int tvguide_programme_info_currently_airing=0x7f120632;

    public static final int tvguide_screen_title=0x7f120633;

    public static final int tvguide_tlm_next=0x7f120634;

    public static final int upnext_category_external_upnextRecommendations1=0x7f120635;

    public static final int upnext_category_external_upnextRecommendations2=0x7f120636;

    public static final int value_not_applicable=0x7f120637;

    public static final int value_null=0x7f120638;

    public static final int warning_message_dont_show_celular_warning=0x7f120639;

    /**
     * Highest value in the class, 0x7f12063a; any field appended after this one needs a larger
     * value to keep values rising in declaration order.
     */
    public static final int warning_title_dont_show_celular_warning=0x7f12063a;

}
