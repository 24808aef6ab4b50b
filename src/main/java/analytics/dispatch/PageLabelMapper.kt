/*
 * Turns screens and tracking events into localized analytics labels in two steps: a private
 * when-table picks an Android string resource id, then one shared helper resolves that id through
 * the caller's Context. Each public entry point uses its own table: screens use pageLabelId,
 * navigation labels use navLabelId and action-level labels use actionLabelId. The two event tables
 * are independent, so one event may have a navigation label, an action-level label, both or
 * neither. Nothing is cached, so every call reads the resources again.
 */
package analytics.dispatch

import analytics.sdk.StringResourceIds
import android.content.Context
import app.telemetry.events.ScreenName
import app.telemetry.events.TrackingEventName

/**
 * Gives the localized labels that analytics puts in the navigation path: the page label of a
 * screen (nav_pag_ strings), the navigation label of an action (action_nav_ strings) and the
 * action-level label of an action (action_name_ strings). A screen or action without such a string
 * gets null.
 */
object PageLabelMapper {

    @JvmStatic
    fun getPageLabel(screen: ScreenName, context: Context): String? = label(context, pageLabelId(screen))

    /**
     * Reads only the navigation table. Example: SETTINGS_PARENTAL_RATING_OFF gives
     * action_nav_settings_parental_controls_off. ATV_SETTINGS_PARENTAL_RATING_OFF has no entry in
     * that table and gives null here, though getActionLevelLabel returns text for it.
     */
    @JvmStatic
    fun getLabel(event: TrackingEventName, context: Context): String? = label(context, navLabelId(event))

    /**
     * Reads only the action-level table, which lists only ATV_ events. Example:
     * ATV_TRANSPORT_CONTROL_SEEK gives text here but null from getLabel, because the navigation
     * table has no transport-control entries.
     */
    @JvmStatic
    fun getActionLevelLabel(event: TrackingEventName, context: Context): String? = label(context, actionLabelId(event))

    /**
     * getString resolves against the context's current configuration, so the text follows the
     * locale in effect at call time. A non-null id that is missing from the app's resources makes
     * getString throw rather than return null.
     */
    private fun label(context: Context, id: Int?): String? = if (id == null) null else context.getString(id)

    /**
     * A value not listed here falls to else and yields null, so the compiler does not flag a newly
     * added screen: a new screen needs its own branch or it reports no page label.
     */
    private fun pageLabelId(screen: ScreenName): Int? = when (screen) {
        ScreenName.SELECT_PROFILE -> StringResourceIds.nav_pag_ftu_selectProfile
        ScreenName.SETTINGS_EDIT_PROFILE -> StringResourceIds.nav_pag_settings_editProfile
        ScreenName.SETTINGS_ACCESSIBILITY -> StringResourceIds.nav_pag_settings_accessibility
        ScreenName.SETTINGS_CHANGE_PROFILE -> StringResourceIds.nav_pag_settings_changeProfile
        ScreenName.SETTINGS_NEW_PROFILE -> StringResourceIds.nav_pag_settings_newProfile
        ScreenName.SETTINGS_PLAYBACK -> StringResourceIds.nav_pag_settings_playback
        // The id name ends in regions while the screen name is singular, so search for this
        // mapping by screen, not by id name.
        ScreenName.SETTINGS_PLAYBACK_REGION -> StringResourceIds.nav_pag_settings_playback_regions
        ScreenName.SETTINGS_PARENTAL_CONTROLS -> StringResourceIds.nav_pag_settings_parentalControls
        ScreenName.SETTINGS_NOTIFICATIONS -> StringResourceIds.nav_pag_settings_notifications
        ScreenName.SETTINGS_PARENTAL_CONTROLS_CHANGE_PIN -> StringResourceIds.nav_pag_settings_parentalControls_changePin
        ScreenName.SETTINGS_ACCOUNT -> StringResourceIds.nav_pag_settings_accountSettings
        ScreenName.SETTINGS_PASSWORD_AND_MASTER_PIN -> StringResourceIds.nav_pag_settings_passwordAndMasterPin
        ScreenName.SETTINGS_PASSWORD_AND_MASTER_PIN_CHANGE_PIN -> StringResourceIds.nav_pag_settings_passwordAndMasterPin_changePin
        ScreenName.SETTINGS_PASSWORD_AND_MASTER_PIN_PASSWORD_RESET -> StringResourceIds.nav_pag_settings_passwordAndMasterPin_passwordReset
        ScreenName.SETTINGS_ABOUT -> StringResourceIds.nav_pag_settings_about
        ScreenName.SETTINGS_PRIVACY -> StringResourceIds.nav_pag_settings_privacy
        ScreenName.SETTINGS_LICENSE_NOTICE -> StringResourceIds.nav_pag_settings_license_notice
        ScreenName.SETTINGS_SUPPORT -> StringResourceIds.nav_pag_settings_support
        ScreenName.SETTINGS_APP_SETTINGS -> StringResourceIds.nav_pag_settings_appSettings
        // Phone screens map to plain nav_pag_ ids, while their ATV counterparts below have
        // separate nav_pag_atv_ ids. Example: TV_GUIDE gives nav_pag_epg and ATV_TVGUIDE gives
        // nav_pag_atv_epg.
        ScreenName.MY_TV -> StringResourceIds.nav_pag_mytv
        ScreenName.TV_GUIDE -> StringResourceIds.nav_pag_epg
        ScreenName.ON_DEMAND -> StringResourceIds.nav_pag_ondemand
        ScreenName.MEDIA_LIB -> StringResourceIds.nav_pag_media_lib
        ScreenName.SEARCH -> StringResourceIds.nav_pag_search
        ScreenName.PROGRAMME_INFO -> StringResourceIds.nav_pag_program_info
        // DEEP_LINK_IN and ATV_DEEP_LINK_IN map to different ids. The outgoing deep link,
        // ATV_DEEP_LINK_OUT, appears only on the ATV side.
        ScreenName.DEEP_LINK_IN -> StringResourceIds.nav_pag_deeplink
        // From here on, each listed screen is an ATV_ value with its own nav_pag_atv_ id.
        ScreenName.ATV_SPLASH_SCREEN -> StringResourceIds.nav_pag_atv_splash_screen
        ScreenName.ATV_FIRST_TIME_INTRO -> StringResourceIds.nav_pag_atv_ftu
        ScreenName.ATV_SIGN_IN -> StringResourceIds.nav_pag_atv_sign_in
        ScreenName.ATV_TLM -> StringResourceIds.nav_pag_atv_top_level_menu
        ScreenName.ATV_NON_LIVE_PLAYER -> StringResourceIds.nav_pag_atv_non_live_player
        ScreenName.ATV_CHANNEL_LINEUP -> StringResourceIds.nav_pag_atv_channel_lineup
        ScreenName.ATV_SEARCH -> StringResourceIds.nav_pag_atv_search
        ScreenName.ATV_MY_TV -> StringResourceIds.nav_pag_atv_mytv
        ScreenName.ATV_TVGUIDE -> StringResourceIds.nav_pag_atv_epg
        ScreenName.ATV_ON_DEMAND -> StringResourceIds.nav_pag_atv_ondemand
        ScreenName.ATV_PROGRAMME_INFO -> StringResourceIds.nav_pag_atv_programme_info
        ScreenName.ATV_FOLDER -> StringResourceIds.nav_pag_atv_folder
        ScreenName.ATV_RELATED -> StringResourceIds.nav_pag_atv_related
        ScreenName.ATV_SEE_MORE -> StringResourceIds.nav_pag_atv_see_more
        ScreenName.ATV_DEEP_LINK_IN -> StringResourceIds.nav_pag_atv_deeplink
        ScreenName.ATV_DEEP_LINK_OUT -> StringResourceIds.nav_pag_atv_deeplinkout
        ScreenName.ATV_SETTINGS_HOME -> StringResourceIds.nav_pag_atv_settings_home
        ScreenName.ATV_SETTINGS_AGE_RATING -> StringResourceIds.nav_pag_atv_settings_age_rating
        ScreenName.ATV_SETTINGS_LOCKED_CHANNELS -> StringResourceIds.nav_pag_atv_settings_locked_channels
        ScreenName.ATV_SETTINGS_PURCHASES -> StringResourceIds.nav_pag_atv_settings_purchases
        ScreenName.ATV_SETTINGS_MANAGE_PIN -> StringResourceIds.nav_pag_atv_settings_manage_pin
        // The change-PIN screen uses an id nested under manage_pin, so its label sits beside the
        // manage-PIN page's label.
        ScreenName.ATV_SETTINGS_CHANGE_PIN -> StringResourceIds.nav_pag_atv_settings_manage_pin_change
        ScreenName.ATV_SETTINGS_MANAGE_PREMIUM_CHANNELS -> StringResourceIds.nav_pag_atv_settings_manage_premium_channels
        ScreenName.ATV_SETTINGS_LANGUAGE_SYSTEM -> StringResourceIds.nav_pag_atv_settings_system_language
        ScreenName.ATV_SETTINGS_LANGUAGE_AUDIO -> StringResourceIds.nav_pag_atv_settings_audio_language
        ScreenName.ATV_SETTINGS_AUDIO_DESCRIPTION -> StringResourceIds.nav_pag_atv_settings_audio_description
        ScreenName.ATV_SETTINGS_SUBTITLES -> StringResourceIds.nav_pag_atv_settings_subtitles
        ScreenName.ATV_SETTINGS_TERMS_AND_CONDITIONS -> StringResourceIds.nav_pag_atv_settings_terms_and_conditions
        ScreenName.ATV_SETTINGS_PRIVACY -> StringResourceIds.nav_pag_atv_settings_privacy
        ScreenName.ATV_SETTINGS_PRIVACY_CONSENT -> StringResourceIds.nav_pag_atv_settings_privacy_consent
        ScreenName.ATV_SETTINGS_FAQS -> StringResourceIds.nav_pag_atv_settings_faqs
        ScreenName.ATV_SETTINGS_ACCOUNT -> StringResourceIds.nav_pag_atv_settings_account
        ScreenName.ATV_SETTINGS_LICENSE_NOTICE -> StringResourceIds.nav_pag_atv_settings_license_notice
        else -> null
    }

    /**
     * Unlisted events fall to else and give null. This covers transport-control events, and
     * ATV_SETTINGS_PARENTAL_RATING_OFF, which only the action-level table lists.
     */
    private fun navLabelId(event: TrackingEventName): Int? = when (event) {
        TrackingEventName.SETTINGS_CHANGE_PIN -> StringResourceIds.action_nav_settings_change_pin
        TrackingEventName.SETTINGS_MOBILE_DATA -> StringResourceIds.action_nav_settings_mobile_data
        TrackingEventName.SETTINGS_RECORDING_AVAILABLE_NOTIFICATION -> StringResourceIds.action_nav_settings_notifications_recording_available
        TrackingEventName.SETTINGS_BOX_AUTO_CONNECT -> StringResourceIds.action_nav_settings_box_auto_connect
        TrackingEventName.SETTINGS_MOBILE_NOTIFICATION -> StringResourceIds.action_nav_settings_mobile_data_notification
        TrackingEventName.SETTINGS_CREATE_PROFILE -> StringResourceIds.action_nav_settings_parental_profile_create
        TrackingEventName.SETTINGS_DELETE_PROFILE -> StringResourceIds.action_nav_settings_parental_profile_delete
        TrackingEventName.SETTINGS_EDIT_PROFILE -> StringResourceIds.action_nav_settings_parental_profile_edit
        TrackingEventName.SETTINGS_BOX_CONNECTION -> StringResourceIds.action_nav_settings_parental_profile_box_connection
        // The rating event and its off variant map to separate ids, so turning the control off is
        // labelled apart from changing it.
        TrackingEventName.SETTINGS_PARENTAL_RATING -> StringResourceIds.action_nav_settings_parental_controls
        TrackingEventName.SETTINGS_PARENTAL_RATING_OFF -> StringResourceIds.action_nav_settings_parental_controls_off
        TrackingEventName.SETTINGS_LANGUAGE_SYSTEM -> StringResourceIds.action_nav_settings_language_system
        TrackingEventName.SETTINGS_LANGUAGE_AUDIO -> StringResourceIds.action_nav_settings_language_audio
        TrackingEventName.SETTINGS_LANGUAGE_SUBTITLE -> StringResourceIds.action_nav_settings_language_subtitle
        TrackingEventName.SETTINGS_PLAYBACK_SUBTITLES -> StringResourceIds.action_nav_settings_playback_subtitles
        TrackingEventName.SETTINGS_PLAYBACK_AUDIO_DESCRIPTION -> StringResourceIds.action_nav_settings_playback_audio_description
        TrackingEventName.SETTINGS_PLAYBACK_CLOSED_CAPTIONS -> StringResourceIds.action_nav_settings_playback_closed_captions
        // Here the ATV parental-rating event maps to an age_rating id, while actionLabelId maps
        // the same event to a parental_rating id, so the two labels may differ.
        TrackingEventName.ATV_SETTINGS_PARENTAL_RATING -> StringResourceIds.action_nav_atv_settings_age_rating
        TrackingEventName.ATV_SETTINGS_LOCKED_CHANNELS -> StringResourceIds.action_nav_atv_settings_locked_channels
        TrackingEventName.ATV_SETTINGS_PURCHASES -> StringResourceIds.action_nav_atv_settings_purchases
        // PIN on and off are separate events with separate ids, unlike the ATV parental rating,
        // whose off variant has no navigation label.
        TrackingEventName.ATV_SETTINGS_PIN_ON -> StringResourceIds.action_nav_atv_settings_pin_on
        TrackingEventName.ATV_SETTINGS_PIN_OFF -> StringResourceIds.action_nav_atv_settings_pin_off
        TrackingEventName.ATV_SETTINGS_CHANGE_PIN -> StringResourceIds.action_nav_atv_settings_change_pin
        TrackingEventName.ATV_SETTINGS_SEE_MY_PIN -> StringResourceIds.action_nav_atv_settings_see_my_pin
        TrackingEventName.ATV_SETTINGS_PREMIUM_CHANNELS -> StringResourceIds.action_nav_atv_settings_premium_channels
        TrackingEventName.ATV_SETTINGS_SYSTEM_LANGUAGE -> StringResourceIds.action_nav_atv_settings_system_language
        TrackingEventName.ATV_SETTINGS_AUDIO_LANGUAGE -> StringResourceIds.action_nav_atv_settings_audio_language
        TrackingEventName.ATV_SETTINGS_ACCESSIBILITY_AUDIO_DESCRIPTION -> StringResourceIds.action_nav_atv_settings_accessibility_audio_description
        TrackingEventName.ATV_SETTINGS_ACCESSIBILITY_SUBTITLES -> StringResourceIds.action_nav_atv_settings_accessibility_subtitles
        // The id names do not match the event names here: accessibility information maps to
        // accessibility_help, and account information maps to more_information.
        TrackingEventName.ATV_SETTINGS_ACCESSIBILITY_INFORMATION -> StringResourceIds.action_nav_atv_settings_accessibility_help
        TrackingEventName.ATV_SETTINGS_ACCOUNT_INFORMATION -> StringResourceIds.action_nav_atv_settings_more_information
        TrackingEventName.ATV_SETTINGS_PRIVACY_CONSENT -> StringResourceIds.action_nav_atv_settings_privacy_consent
        else -> null
    }

    /**
     * Only ATV_ events are listed, so every phone event gives null from getActionLevelLabel.
     * Unlisted ATV events such as ATV_SETTINGS_PARENTAL_RATING_OFF's navigation counterpart are
     * handled per table, not shared.
     */
    private fun actionLabelId(event: TrackingEventName): Int? = when (event) {
        TrackingEventName.ATV_SETTINGS_PARENTAL_RATING -> StringResourceIds.action_name_atv_settings_parental_rating
        // This off variant has an action-level label but no navigation label.
        TrackingEventName.ATV_SETTINGS_PARENTAL_RATING_OFF -> StringResourceIds.action_name_atv_settings_parental_rating_off
        TrackingEventName.ATV_SETTINGS_LOCKED_CHANNELS -> StringResourceIds.action_name_atv_settings_locked_channels
        TrackingEventName.ATV_SETTINGS_PURCHASES -> StringResourceIds.action_name_atv_settings_purchases
        TrackingEventName.ATV_SETTINGS_PIN_ON -> StringResourceIds.action_name_atv_settings_pin_on
        TrackingEventName.ATV_SETTINGS_PIN_OFF -> StringResourceIds.action_name_atv_settings_pin_off
        TrackingEventName.ATV_SETTINGS_CHANGE_PIN -> StringResourceIds.action_name_atv_settings_change_pin
        TrackingEventName.ATV_SETTINGS_SEE_MY_PIN -> StringResourceIds.action_name_atv_settings_see_my_pin
        TrackingEventName.ATV_SETTINGS_PREMIUM_CHANNELS -> StringResourceIds.action_name_atv_settings_premium_channels
        TrackingEventName.ATV_SETTINGS_SYSTEM_LANGUAGE -> StringResourceIds.action_name_atv_settings_system_language
        TrackingEventName.ATV_SETTINGS_AUDIO_LANGUAGE -> StringResourceIds.action_name_atv_settings_audio_language
        TrackingEventName.ATV_SETTINGS_ACCESSIBILITY_AUDIO_DESCRIPTION -> StringResourceIds.action_name_atv_settings_accessibility_audio_description
        TrackingEventName.ATV_SETTINGS_ACCESSIBILITY_SUBTITLES -> StringResourceIds.action_name_atv_settings_accessibility_subtitles
        // As in the navigation table, information maps to help and account information to
        // more_information.
        TrackingEventName.ATV_SETTINGS_ACCESSIBILITY_INFORMATION -> StringResourceIds.action_name_atv_settings_accessibility_help
        TrackingEventName.ATV_SETTINGS_ACCOUNT_INFORMATION -> StringResourceIds.action_name_atv_settings_more_information
        TrackingEventName.ATV_SETTINGS_PRIVACY_CONSENT -> StringResourceIds.action_name_atv_settings_privacy_consent
        // The three transport-control events exist only in this table, so they have an
        // action-level label but neither a navigation nor a page label.
        TrackingEventName.ATV_TRANSPORT_CONTROL_START_OVER -> StringResourceIds.action_name_atv_transport_control_start_over
        TrackingEventName.ATV_TRANSPORT_CONTROL_SEEK -> StringResourceIds.action_name_atv_transport_control_seek
        TrackingEventName.ATV_TRANSPORT_CONTROL_CHANNEL_TUNED -> StringResourceIds.action_name_atv_transport_control_channel_tuned
        else -> null
    }
}
