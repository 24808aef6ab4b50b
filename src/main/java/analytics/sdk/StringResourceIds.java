/*
 * Holds named int constants and nothing else: no methods, no changing state and no logic. Each
 * field is a static final int set from a literal, so it is a compile-time constant that javac
 * copies into every class that reads it. A changed value here therefore reaches an already
 * compiled caller only after that caller is recompiled. The values rise in declaration order,
 * which is also the alphabetical order of the names, and they fall into six runs of consecutive
 * numbers separated by gaps.
 */
package analytics.sdk;

/**
 * Marked final so it cannot be subclassed, and every member is static, so callers read the values
 * through the class name and an instance would carry no data. All values are positive and lie
 * between 2131886117 and 2131887672, well inside the int range. No two fields share a value, which
 * matters wherever they serve as case labels, since a switch with two equal labels does not
 * compile.
 */
public final class StringResourceIds {
    /**
     * The first run spans 2131886117 to 2131886168: 52 values for the 52 action_name and
     * action_nav fields, with no number skipped, so a new value cannot be slotted between two of
     * them without repeating one. The sixteen action_name_atv_settings names do not match the
     * fifteen action_nav_atv_settings names one for one: only this set has parental_rating and
     * parental_rating_off, and only the other has age_rating.
     */
    public static final int action_name_atv_settings_accessibility_audio_description = 2131886117;
    public static final int action_name_atv_settings_accessibility_help = 2131886118;
    public static final int action_name_atv_settings_accessibility_subtitles = 2131886119;
    public static final int action_name_atv_settings_audio_language = 2131886120;
    public static final int action_name_atv_settings_change_pin = 2131886121;
    public static final int action_name_atv_settings_locked_channels = 2131886122;
    public static final int action_name_atv_settings_more_information = 2131886123;
    public static final int action_name_atv_settings_parental_rating = 2131886124;
    public static final int action_name_atv_settings_parental_rating_off = 2131886125;
    public static final int action_name_atv_settings_pin_off = 2131886126;
    public static final int action_name_atv_settings_pin_on = 2131886127;
    public static final int action_name_atv_settings_premium_channels = 2131886128;
    public static final int action_name_atv_settings_privacy_consent = 2131886129;
    public static final int action_name_atv_settings_purchases = 2131886130;
    public static final int action_name_atv_settings_see_my_pin = 2131886131;
    public static final int action_name_atv_settings_system_language = 2131886132;
    /**
     * The three transport_control names have no action_nav counterpart in this class. Their ids,
     * 2131886133 to 2131886135, continue the same run.
     */
    public static final int action_name_atv_transport_control_channel_tuned = 2131886133;
    public static final int action_name_atv_transport_control_seek = 2131886134;
    public static final int action_name_atv_transport_control_start_over = 2131886135;
    /**
     * The ids here start at 2131886136, directly after the last action_name id. Because age_rating
     * is inserted and the parental_rating pair is absent, the gap between a name and its nav twin
     * is not fixed: accessibility_help is 2131886118 and 2131886137, 19 apart, while change_pin is
     * 2131886121 and 2131886141, 20 apart.
     */
    public static final int action_nav_atv_settings_accessibility_audio_description = 2131886136;
    public static final int action_nav_atv_settings_accessibility_help = 2131886137;
    public static final int action_nav_atv_settings_accessibility_subtitles = 2131886138;
    public static final int action_nav_atv_settings_age_rating = 2131886139;
    public static final int action_nav_atv_settings_audio_language = 2131886140;
    public static final int action_nav_atv_settings_change_pin = 2131886141;
    public static final int action_nav_atv_settings_locked_channels = 2131886142;
    public static final int action_nav_atv_settings_more_information = 2131886143;
    public static final int action_nav_atv_settings_pin_off = 2131886144;
    public static final int action_nav_atv_settings_pin_on = 2131886145;
    public static final int action_nav_atv_settings_premium_channels = 2131886146;
    public static final int action_nav_atv_settings_privacy_consent = 2131886147;
    public static final int action_nav_atv_settings_purchases = 2131886148;
    public static final int action_nav_atv_settings_see_my_pin = 2131886149;
    public static final int action_nav_atv_settings_system_language = 2131886150;
    /**
     * From here on the action_nav names drop the atv segment. These eighteen ids, 2131886151 to
     * 2131886168, have no action_name counterparts in the class.
     */
    public static final int action_nav_ftu_channels_found = 2131886151;
    public static final int action_nav_settings_box_auto_connect = 2131886152;
    public static final int action_nav_settings_change_pin = 2131886153;
    public static final int action_nav_settings_language_audio = 2131886154;
    public static final int action_nav_settings_language_subtitle = 2131886155;
    public static final int action_nav_settings_language_system = 2131886156;
    public static final int action_nav_settings_mobile_data = 2131886157;
    public static final int action_nav_settings_mobile_data_notification = 2131886158;
    public static final int action_nav_settings_notifications_recording_available = 2131886159;
    public static final int action_nav_settings_parental_controls = 2131886160;
    public static final int action_nav_settings_parental_controls_off = 2131886161;
    public static final int action_nav_settings_parental_profile_box_connection = 2131886162;
    public static final int action_nav_settings_parental_profile_create = 2131886163;
    public static final int action_nav_settings_parental_profile_delete = 2131886164;
    public static final int action_nav_settings_parental_profile_edit = 2131886165;
    public static final int action_nav_settings_playback_audio_description = 2131886166;
    public static final int action_nav_settings_playback_closed_captions = 2131886167;
    public static final int action_nav_settings_playback_subtitles = 2131886168;
    /**
     * A lone consecutive pair, 2131886607 and 2131886608, far from both neighbouring runs. These
     * are the only fields whose names end in format.
     */
    public static final int event_time_format = 2131886607;
    public static final int event_time_utc_offset_format = 2131886608;
    /**
     * The kids run covers 2131886781 to 2131886818, 38 fields with consecutive values. Its names
     * use both bedtime and bed_time, and both program_info and programme_info, so a text search
     * for one spelling misses the other.
     */
    public static final int kids_action_name_audio_description = 2131886781;
    public static final int kids_action_name_audio_language = 2131886782;
    public static final int kids_action_name_delete_download = 2131886783;
    public static final int kids_action_name_pause_download = 2131886784;
    public static final int kids_action_name_select_profile = 2131886785;
    public static final int kids_action_name_settings_bedtime_set = 2131886786;
    public static final int kids_action_name_settings_bedtime_turn_off = 2131886787;
    public static final int kids_action_name_settings_bedtime_turn_on = 2131886788;
    public static final int kids_action_name_start_countdown = 2131886789;
    public static final int kids_action_name_start_download = 2131886790;
    public static final int kids_action_name_subtitles = 2131886791;
    public static final int kids_action_name_use_bed_time_limit = 2131886792;
    /**
     * Seven nav-path fields stand beside twelve action-name fields, so the two kinds cannot pair
     * off one for one. The suffixes audio_description, audio_language, countdown, download and
     * subtitles recur here under program_info.
     */
    public static final int kids_action_nav_path_profile_select = 2131886793;
    public static final int kids_action_nav_path_program_info_audio_description = 2131886794;
    public static final int kids_action_nav_path_program_info_audio_language = 2131886795;
    public static final int kids_action_nav_path_program_info_countdown = 2131886796;
    public static final int kids_action_nav_path_program_info_download = 2131886797;
    public static final int kids_action_nav_path_program_info_subtitles = 2131886798;
    public static final int kids_action_nav_path_settings_bed_time = 2131886799;
    /**
     * The kids_action_page_name fields spell program_info, while kids_page_name_programme_info at
     * 2131886811 uses the longer spelling.
     */
    public static final int kids_action_page_name_profile = 2131886800;
    public static final int kids_action_page_name_program_info = 2131886801;
    public static final int kids_action_page_name_settings = 2131886802;
    /**
     * The only kids field outside the action, page and nav-path families. Its value, 2131886803,
     * sits in the middle of the kids run, between the action and page groups.
     */
    public static final int kids_application_id_value = 2131886803;
    public static final int kids_page_name_3pa = 2131886804;
    public static final int kids_page_name_channels = 2131886805;
    public static final int kids_page_name_characters = 2131886806;
    public static final int kids_page_name_favorites = 2131886807;
    public static final int kids_page_name_ftu = 2131886808;
    public static final int kids_page_name_genres = 2131886809;
    public static final int kids_page_name_profiles = 2131886810;
    public static final int kids_page_name_programme_info = 2131886811;
    public static final int kids_page_name_recommendations = 2131886812;
    public static final int kids_page_name_themes = 2131886813;
    /**
     * Five nav-path fields. Of these, only 3pa and ftu share their suffix with a kids_page_name
     * field, and program_info here differs in spelling from kids_page_name_programme_info.
     */
    public static final int kids_page_nav_path_3pa = 2131886814;
    public static final int kids_page_nav_path_ftu = 2131886815;
    public static final int kids_page_nav_path_profile_settings = 2131886816;
    public static final int kids_page_nav_path_program_info = 2131886817;
    public static final int kids_page_nav_path_select_profile = 2131886818;
    /**
     * The nav_pag run is 2131887056 to 2131887115, 60 consecutive ids, starting 238 above the end
     * of the kids run. The first 33 carry the atv segment; the remaining 27 do not, starting at
     * nav_pag_deeplink, 2131887089.
     */
    public static final int nav_pag_atv_channel_lineup = 2131887056;
    public static final int nav_pag_atv_deeplink = 2131887057;
    public static final int nav_pag_atv_deeplinkout = 2131887058;
    public static final int nav_pag_atv_epg = 2131887059;
    public static final int nav_pag_atv_folder = 2131887060;
    public static final int nav_pag_atv_ftu = 2131887061;
    public static final int nav_pag_atv_mytv = 2131887062;
    public static final int nav_pag_atv_non_live_player = 2131887063;
    public static final int nav_pag_atv_ondemand = 2131887064;
    public static final int nav_pag_atv_programme_info = 2131887065;
    public static final int nav_pag_atv_related = 2131887066;
    public static final int nav_pag_atv_search = 2131887067;
    public static final int nav_pag_atv_see_more = 2131887068;
    public static final int nav_pag_atv_settings_account = 2131887069;
    public static final int nav_pag_atv_settings_age_rating = 2131887070;
    public static final int nav_pag_atv_settings_audio_description = 2131887071;
    public static final int nav_pag_atv_settings_audio_language = 2131887072;
    public static final int nav_pag_atv_settings_faqs = 2131887073;
    public static final int nav_pag_atv_settings_home = 2131887074;
    public static final int nav_pag_atv_settings_license_notice = 2131887075;
    public static final int nav_pag_atv_settings_locked_channels = 2131887076;
    public static final int nav_pag_atv_settings_manage_pin = 2131887077;
    public static final int nav_pag_atv_settings_manage_pin_change = 2131887078;
    public static final int nav_pag_atv_settings_manage_premium_channels = 2131887079;
    public static final int nav_pag_atv_settings_privacy = 2131887080;
    public static final int nav_pag_atv_settings_privacy_consent = 2131887081;
    public static final int nav_pag_atv_settings_purchases = 2131887082;
    public static final int nav_pag_atv_settings_subtitles = 2131887083;
    public static final int nav_pag_atv_settings_system_language = 2131887084;
    public static final int nav_pag_atv_settings_terms_and_conditions = 2131887085;
    public static final int nav_pag_atv_sign_in = 2131887086;
    public static final int nav_pag_atv_splash_screen = 2131887087;
    public static final int nav_pag_atv_top_level_menu = 2131887088;
    /**
     * Several names below keep camelCase segments, as in settings_parentalControls_changePin.
     * References must match that exact case, since Java field names are case-sensitive.
     */
    public static final int nav_pag_deeplink = 2131887089;
    public static final int nav_pag_epg = 2131887090;
    public static final int nav_pag_ftu_selectProfile = 2131887091;
    public static final int nav_pag_media_lib = 2131887092;
    public static final int nav_pag_mytv = 2131887093;
    public static final int nav_pag_ondemand = 2131887094;
    public static final int nav_pag_program_info = 2131887095;
    public static final int nav_pag_recent_search = 2131887096;
    public static final int nav_pag_search = 2131887097;
    public static final int nav_pag_settings_about = 2131887098;
    public static final int nav_pag_settings_accessibility = 2131887099;
    public static final int nav_pag_settings_accountSettings = 2131887100;
    public static final int nav_pag_settings_appSettings = 2131887101;
    public static final int nav_pag_settings_changeProfile = 2131887102;
    public static final int nav_pag_settings_editProfile = 2131887103;
    public static final int nav_pag_settings_license_notice = 2131887104;
    public static final int nav_pag_settings_newProfile = 2131887105;
    public static final int nav_pag_settings_notifications = 2131887106;
    public static final int nav_pag_settings_parentalControls = 2131887107;
    public static final int nav_pag_settings_parentalControls_changePin = 2131887108;
    public static final int nav_pag_settings_passwordAndMasterPin = 2131887109;
    public static final int nav_pag_settings_passwordAndMasterPin_changePin = 2131887110;
    public static final int nav_pag_settings_passwordAndMasterPin_passwordReset = 2131887111;
    public static final int nav_pag_settings_playback = 2131887112;
    public static final int nav_pag_settings_playback_regions = 2131887113;
    public static final int nav_pag_settings_privacy = 2131887114;
    public static final int nav_pag_settings_support = 2131887115;
    /**
     * The page_name run holds 43 consecutive ids, 2131887140 to 2131887182.
     * page_name_atv_recording is the only one in it carrying the atv segment. The cancel, delete
     * and record families each come in three variants.
     */
    public static final int page_name_atv_recording = 2131887140;
    public static final int page_name_cancel_episode_recording = 2131887141;
    public static final int page_name_cancel_recording = 2131887142;
    public static final int page_name_cancel_series_recording = 2131887143;
    public static final int page_name_cast = 2131887144;
    public static final int page_name_category = 2131887145;
    public static final int page_name_channel_line_up_list = 2131887146;
    /**
     * Shares its suffix with action_nav_ftu_channels_found, whose id is 2131886151, in a different
     * run.
     */
    public static final int page_name_channels_found = 2131887147;
    public static final int page_name_clu = 2131887148;
    public static final int page_name_dashboard = 2131887149;
    /**
     * The deeplinkin and deeplinkout pair here sits beside nav_pag_atv_deeplink and
     * nav_pag_atv_deeplinkout, whose names differ in the in case only.
     */
    public static final int page_name_deeplinkin = 2131887150;
    public static final int page_name_deeplinkout = 2131887151;
    public static final int page_name_delete_episode_recording = 2131887152;
    public static final int page_name_delete_recording = 2131887153;
    public static final int page_name_delete_series_recording = 2131887154;
    public static final int page_name_epg = 2131887155;
    public static final int page_name_first_time_intro = 2131887156;
    public static final int page_name_folder = 2131887157;
    public static final int page_name_medialib = 2131887158;
    public static final int page_name_mytv = 2131887159;
    public static final int page_name_new_profile_fullscreen = 2131887160;
    public static final int page_name_ondemand = 2131887161;
    public static final int page_name_player = 2131887162;
    public static final int page_name_programme_info = 2131887163;
    public static final int page_name_record_episode = 2131887164;
    public static final int page_name_record_movie = 2131887165;
    public static final int page_name_record_series = 2131887166;
    public static final int page_name_related = 2131887167;
    public static final int page_name_rent = 2131887168;
    public static final int page_name_search = 2131887169;
    public static final int page_name_see_more = 2131887170;
    public static final int page_name_select_profile_fullscreen = 2131887171;
    public static final int page_name_select_region_fullscreen = 2131887172;
    public static final int page_name_settings = 2131887173;
    public static final int page_name_sign_in = 2131887174;
    public static final int page_name_splashscreen = 2131887175;
    public static final int page_name_start_over = 2131887176;
    public static final int page_name_swoosh = 2131887177;
    public static final int page_name_transport_control = 2131887178;
    public static final int page_name_tvguide = 2131887179;
    public static final int page_name_watch = 2131887180;
    public static final int page_name_whats_on_bar = 2131887181;
    public static final int page_name_wishlist = 2131887182;
    /**
     * The last run is this consecutive pair, 2131887671 and 2131887672, the two largest values in
     * the class. It starts 489 above the end of the page_name run.
     */
    public static final int value_not_applicable = 2131887671;
    public static final int value_null = 2131887672;
}
