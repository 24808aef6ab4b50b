// Stand-in for the bundled page of the QuickMark watermark SDK (the HTML/JavaScript "marker" core
// that QuickMarkView loads), which no registry serves. The page keeps the settings the view passes
// to marker.setToken/setApiKey/setURL/setTenant and answers getVersion(); there is no watermark
// core or server behind it, so marker.start() draws nothing and reports CannotContactServer (3)
// through the view's player_interface, and marker.stop() reports the watermark as stopped.
package com.telritro.quickmark;

public final class QuickMarkViewAssets {

    private static final String HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
            + "<body style=\"background:transparent\"><script>"
            + "var marker = {"
            + "token: '', apiKey: '', url: '', tenant: '',"
            + "getVersion: function () { return 'stand-in'; },"
            + "setToken: function (v) { this.token = v; },"
            + "setApiKey: function (v) { this.apiKey = v; },"
            + "setURL: function (v) { this.url = v; },"
            + "setTenant: function (v) { this.tenant = v; },"
            + "start: function () {"
            + " player_interface.setStarted(false);"
            + " player_interface.error(3, 'no watermark core in this build');"
            + "},"
            + "stop: function () { player_interface.setStarted(false); }"
            + "};"
            + "</script></body></html>";

    private QuickMarkViewAssets() {
    }

    public static String getHtml() {
        return HTML;
    }
}
