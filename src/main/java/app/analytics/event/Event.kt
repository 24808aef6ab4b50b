package app.analytics.event

import android.text.TextUtils
import app.telemetry.events.DataCategory
import app.telemetry.events.LogLevel
import io.realm.RealmObject
import java.text.MessageFormat

/**
 * A persisted analytics record. Nested objects are Realm links, so each one is stored as its own
 * object.
 */
open class Event : RealmObject() {
    var scope: Int = 0
    var category: Int = 0
    var eventTime: Long = 0
    var utcOffset: String? = null
    var eventType: Int = 0
    var eventGroupType: Int = 0
    var pageName: String? = null
    var navigationPath: String? = null
    var errorCode: String? = null
    var actionName: String? = null
    var actionNavigation: String? = null
    var actionType: String? = null
    var actionVersion: String? = null
    var applicationId: String? = null
    var thirdPartyApp: String? = null
    var download: String? = null
    var launchButton: String? = null
    var session: Session2? = null
    var technicalData: TechnicalData? = null
    var actionData: ActionData? = null
    var eventContext: EventContext? = null
    var networkData: ApiCall? = null
    var criticalEvent: Boolean = false
    var ottScanned: String? = null
    var channelLineUp: String? = null
    var backgroundPlayerData: BackgroundPlayerData2? = null
    /**
     * Every new event defaults to the ALL log level and the behaviour data category until the
     * caller overrides them.
     */
    init {
        scope = LogLevel.ALL.value
        category = DataCategory.BEHAVIOUR_DATA.value
    }
    fun hasMandatoryParams(): Boolean {

        // An event is complete only with a session whose household, user and opCo ids are non-zero
        // and whose device id is non-empty, plus non-zero event type and group type. Zero counts
        // as unset.
        val mandatoryScope = (session != null && session?.householdId != 0 && session?.userId != 0 && session?.opCoId != 0 && !TextUtils.isEmpty(
            session?.deviceId
        ) && eventType != 0 && eventGroupType != 0)

        // Debug message is formatted but not emitted
        val message = "hasMandatoryParams = $mandatoryScope"
        val args = arrayOf<Any>()
        MessageFormat.format(message, *args)
        return mandatoryScope
    }
    /**
     * Scope, category and eventContext are left out of this text, so two events that differ only
     * there print the same.
     */
    override fun toString(): String  =
        "Event(eventTime=" + eventTime +
            ", utcOffset=" + utcOffset +
            ", eventType=" + eventType +
            ", eventGroupType=" + eventGroupType +
            ", pageName=" + pageName +
            ", navigationPath=" + navigationPath +
            ", errorCode=" + errorCode +
            ", actionName=" + actionName +
            ", actionNavigation=" + actionNavigation +
            ", actionType=" + actionType +
            ", applicationId=" + applicationId +
            ", thirdPartyApp=" + thirdPartyApp +
            ", download=" + download +
            ", launchButton=" + launchButton +
            ", session=" + session +
            ", technicalData=" + technicalData +
            ", actionData=" + actionData +
            ", networkData=" + networkData +
            ", isCriticalEvent=" + criticalEvent +
            ", ottScanned=" + ottScanned +
            ", channelLineUp=" + channelLineUp +
            ", backgroundPlayerData=" + backgroundPlayerData +
            ')'
}
