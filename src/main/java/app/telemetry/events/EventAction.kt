/*
 * User actions reported to analytics. Each constant carries a readable label in id, and that
 * label, not the constant name, is the reported text. Constants are grouped by feature. Labels
 * repeat across groups, so a label alone cannot identify one constant.
 */
package app.telemetry.events

enum class EventAction(@JvmField val id: String) {
    //Wishlist
    AddToWishlist("Add to Wishlist"),
    RemoveToWishlist("Remove"),

    //Swoosh
    SwooshButton("Swoosh button"),
    SwooshGesture("Swoosh gesture"),
    /**
     * This has the same label as ChromecastDevicesList, so only the constant, not id, tells the
     * two apart.
     */
    SwooshDevicesList("Devices List"),
    /**
     * The "Connect" and "Disconnect" labels are also shared with the Chromecast entries below.
     */
    SwooshConnect("Connect"),
    SwooshDisconnect("Disconnect"),

    //Chromecast
    ChromecastDevicesList("Devices List"),
    ChromecastConnect("Connect"),
    ChromecastDisconnect("Disconnect"),

    //Recording
    Record("Record"),
    RecordEpisode("Record Episode"),
    RecordSeries("Record Series"),
    CancelRecording("Cancel Recording"),
    CancelEpisodeRecording("Cancel Episode Recording"),
    CancelSeriesRecording("Cancel Series Recording"),
    DeleteRecording("Delete Recording"),
    DeleteEpisodeRecording("Delete Episode Recording"),
    DeleteSeriesRecording("Delete Series Recording"),
    ProtectRecording("Protect Recording"),
    UnprotectRecording("Unprotect Recording"),

    //Rent
    RentSD("Rent SD"),
    RentHD("Rent HD"),

    //Watch
    WatchLive("Live"),
    WatchCatchup("Rolling Buffer Catchup"),
    WatchVodCatchup("VOD Catchup"),
    WatchRecording("nPVR"),
    WatchPurchase("Purchased VOD"),
    WatchRental("Rented VOD"),
    WatchVideoClub("Free VOD"),
    WatchSubscription("Subscription VOD"),
    WatchTrailer("Trailer"),
    /**
     * This label has no space, unlike TransportControlStartOver's "Start Over", so these two
     * constants never produce the same id.
     */
    WatchStartOver("StartOver"),

    //Settings
    SettingsChangePin("Change PIN"),
    SettingsPinOn("PIN On"),
    SettingsPinOff("PIN Off"),
    SettingsPlaybackPushToTv("Push To Tv"),
    SettingsMobileData("Mobile Data"),
    SettingsMobileDataNotification("Mobile Data Notification"),
    SettingsCreateProfile("Create Profile"),
    SettingsDeleteProfile("Delete Profile"),
    SettingsEditProfile("Edit Profile"),
    SettingsBoxAutoConnect("Auto Connect"),
    SettingsParentalControl("Age Rating Parental Control"),
    SettingsAgeRating("Age Rating"),
    SettingsBoxConnection("Box Connection"),
    SettingsNotificationRecordingAvailable("Recording Available"),

    //Accessibility
    SettingsPlaybackSubtitles("Subtitles"),
    SettingsPlaybackAudioDescription("Audio Description"),
    SettingsLanguageClosedCaptions("Closed Captions"),
    SettingsLanguageSystem("Language Change"),
    SettingsLanguageAudio("Audio Language Change"),
    SettingsLanguageSubtitle("Subtitles Language Change"),
    //Info
    SettingsHelp("Help"),
    SettingsInformation("Information"),

    //Transport Control
    TransportControlPlay("Play"),
    TransportControlPause("Pause"),
    TransportControlStop("Stop"),
    TransportControlSeek("Seek"),
    TransportControlStartOver("Start Over"),
    TransportControlCastIconCast("Cast"),
    TransportControlSwoosh("Swoosh"),
    TransportControlChannelZapper("Channel Zapper"),
    TransportControlCastDisconnect("Cast - disconnect"),
    ;

    fun getId(): String {
        return id
    }
}
