/*
 * Runs on its own thread to send one user feedback message over SMTP. The body is either the
 * feedback text as given, or, when raw is false, a labelled report with one line each for UTC
 * time, device time zone, domain id, site GUID, device, platform, OS and app versions, the "cc"
 * config value and the feedback. Mail settings and credentials come from the rating manager's
 * config through SmtpAuthenticator. If the send fails, the body is kept in preferences unless one
 * is already stored; a successful send clears the stored body.
 */
package app.access;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppDeviceInfo;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.DorsafenUtils;
import app.config2.ConfigHolder;
import app.mail.SmtpAuthenticator;
import app.strings2.StringResources;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import java.util.HashMap;
import java.util.Properties;
import java.util.TimeZone;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

public class FeedbackMailThread extends Thread {
    public final String feedback;
    public final RatingManager manager;
    /**
     * True sends the feedback text unchanged as the body; false wraps it in the labelled device
     * report built in run.
     */
    public final boolean rawRequested;

    public FeedbackMailThread(RatingManager manager, boolean raw, String feedback) {
        this.manager = manager;
        this.rawRequested = raw;
        this.feedback = feedback;
    }

    @Override
    public void run() {
        String body;
        if (this.rawRequested) {
            body = this.feedback;
        } else {
            String userFeedback = this.feedback;
            // Each label comes from a string resource and is followed by ": " and the value, one
            // field per line.
            StringBuilder dateInfo = new StringBuilder(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_date_utc));
            dateInfo.append(": ");
            dateInfo.append(DateTimeUtil.formatUtc(TimeSync.getTimeCache().currentMillis()));
            dateInfo.append("\n");
            // Each section starts a new builder seeded with the text so far, so the last builder
            // holds every line in order.
            StringBuilder timezoneInfo = new StringBuilder(dateInfo.toString());
            timezoneInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_device_timezone));
            timezoneInfo.append(": ");
            timezoneInfo.append(TimeZone.getDefault().getID());
            timezoneInfo.append("\n");
            StringBuilder domainInfo = new StringBuilder(timezoneInfo.toString());
            domainInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_domain_id));
            domainInfo.append(": ");
            domainInfo.append(DorsafenUtils.getDomainId());
            domainInfo.append("\n");
            StringBuilder deviceInfo = new StringBuilder(domainInfo.toString());
            deviceInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_siteguid));
            deviceInfo.append(": ");
            HashMap<String, String> siteGuidValues = StorageHolder.getStorage().getConsentsByKey("Profile_SiteGuid");
            // -1 is written when the stored value cannot be read as a number: a null map, a
            // missing entry and bad text all throw, and the catch below swallows the exception.
            int siteGuid = -1;
            try {
                siteGuid = Integer.parseInt(siteGuidValues.get("Profile_SiteGuid"));
            } catch (Exception e) {
            }
            deviceInfo.append(siteGuid);
            deviceInfo.append("\n");
            deviceInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_device));
            deviceInfo.append(": ");
            deviceInfo.append(AppDeviceInfo.getBrand());
            deviceInfo.append(", ");
            deviceInfo.append(Build.MODEL);
            deviceInfo.append("\n");
            deviceInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_platform));
            deviceInfo.append(": Android\n");
            deviceInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_android_os_version));
            deviceInfo.append(": ");
            deviceInfo.append(Build.VERSION.RELEASE);
            deviceInfo.append("\n");
            deviceInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_android_app_version));
            deviceInfo.append(": ");
            // Stays empty if the package manager cannot find this app's own package, so the line
            // still appears with no value.
            String versionName = "";
            Context context = VodafoneTVLibApp.getContext();
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e2) {
            }
            deviceInfo.append(versionName);
            deviceInfo.append("\n");
            StringBuilder opcoInfo = new StringBuilder(deviceInfo.toString());
            opcoInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_android_opco));
            opcoInfo.append(": ");
            // StringBuilder.append writes "null" when the config has no "cc" property.
            opcoInfo.append(ConfigHolder.getProperties().getProperty("cc"));
            opcoInfo.append("\n");
            StringBuilder feedbackInfo = new StringBuilder(opcoInfo.toString());
            feedbackInfo.append(VodafoneTVLibApp.getContext().getString(StringResources.mail_body_user_feedback));
            feedbackInfo.append(": ");
            feedbackInfo.append(userFeedback);
            feedbackInfo.append("\n");
            body = feedbackInfo.toString();
        }
        // Without loaded app config nothing is sent and the body is not stored, so the feedback is
        // dropped; otherwise the "useragent" value becomes the subject.
        Properties properties = AppConfig.configProperties;
        if (properties != null) {
            String property = properties.getProperty("useragent");
            // userSentFeedback only starts this thread when the manager's config is set, and
            // loadConfig never sets config back to null.
            SmtpAuthenticator authenticator = new SmtpAuthenticator(this.manager.config);
            synchronized (authenticator) {
                MimeMessage message = new MimeMessage(authenticator.session);
                try {
                    message.setFrom(new InternetAddress("tv.client@feedback.example"));
                    InternetAddress[] addresses = {new InternetAddress(authenticator.config.to)};
                    message.setRecipients(Message.RecipientType.TO, addresses);
                    message.setSubject(property);
                    // The body is encoded with the platform default charset and sent as
                    // text/plain; Transport.send connects, sends and closes in one call.
                    message.setDataHandler(new DataHandler(new ByteArrayDataSource(body.getBytes(), "text/plain")));
                    Transport.send(message);
                } catch (Exception e3) {
                    // Keep the body so the feedback can be sent later.
                    if (TextUtils.isEmpty(AppPreferences.getRatingUserFeedbackBody())) {
                        // Only the first unsent body is kept; if one is already stored, this newer
                        // one is dropped.
                        AppUtils.setPrefString("key_settings_rating_user_feedback_body", body);
                    }
                    return;
                }
                // Reached only after a successful send, so any kept body is cleared.
                AppPreferences.setRatingUserFeedbackBody(null);
            }
        }
    }
}
