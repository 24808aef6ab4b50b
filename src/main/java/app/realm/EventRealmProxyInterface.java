/*
 * Declares one getter and one setter for each stored event field, so the model class and its
 * generated proxy can be used through the same calls. The scalar fields are ints, one long event
 * time, one boolean and strings. Six accessors link the event to other event types: session,
 * technical data, action data, context, network data and background player data.
 */
package app.realm;

import app.analytics.event.ActionData;
import app.analytics.event.ApiCall;
import app.analytics.event.BackgroundPlayerData2;
import app.analytics.event.EventContext;
import app.analytics.event.Session2;
import app.analytics.event.TechnicalData;

/**
 * The fields of the stored Event, as its model class and its generated proxy implement them.
 */
public interface EventRealmProxyInterface {
    int getScope();
    void setScope(int value);
    int getCategory();
    void setCategory(int value);
    /**
     * Event time is the only long field; the UTC offset beside it is held as a string, not a
     * number.
     */
    long getEventTime();
    void setEventTime(long value);
    String getUtcOffset();
    void setUtcOffset(String value);
    int getEventType();
    void setEventType(int value);
    int getEventGroupType();
    void setEventGroupType(int value);
    String getPageName();
    void setPageName(String value);
    String getNavigationPath();
    void setNavigationPath(String value);
    String getErrorCode();
    void setErrorCode(String value);
    String getActionName();
    void setActionName(String value);
    String getActionNavigation();
    void setActionNavigation(String value);
    String getActionType();
    void setActionType(String value);
    String getApplicationId();
    void setApplicationId(String value);
    String getThirdPartyApp();
    void setThirdPartyApp(String value);
    String getDownload();
    void setDownload(String value);
    String getLaunchButton();
    void setLaunchButton(String value);
    app.analytics.event.Session2 getSession();
    void setSession(app.analytics.event.Session2 value);
    app.analytics.event.TechnicalData getTechnicalData();
    void setTechnicalData(app.analytics.event.TechnicalData value);
    app.analytics.event.ActionData getActionData();
    void setActionData(app.analytics.event.ActionData value);
    app.analytics.event.EventContext getEventContext();
    void setEventContext(app.analytics.event.EventContext value);
    /**
     * The accessor name and the stored type differ: network data is held as an ApiCall.
     */
    app.analytics.event.ApiCall getNetworkData();
    void setNetworkData(app.analytics.event.ApiCall value);
    /**
     * The boolean getter uses the get prefix rather than is, so every implementation must keep
     * this exact name.
     */
    boolean getCriticalEvent();
    void setCriticalEvent(boolean value);
    String getOttScanned();
    void setOttScanned(String value);
    String getChannelLineUp();
    void setChannelLineUp(String value);
    app.analytics.event.BackgroundPlayerData2 getBackgroundPlayerData();
    void setBackgroundPlayerData(app.analytics.event.BackgroundPlayerData2 value);
}
