/*
 * Builds the GetEPGMultiChannelProgram call, which fetches programme listings for several channels
 * over a time window from the gateway named by the "EPGGW" property. build assembles the URL the
 * same way as the session-gateway calls and sends the channel ids, offsets, unit and picture size
 * as JSON. truncateTime rounds the current time that goes into the request tag, so the tag changes
 * only when the rounded time does. The response is parsed into ChannelProgrammeList.
 */
package app.asset;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.ChannelProgrammeList;
import app.model.api.DurationUnit;
import app.model.api.EpgChannelRequest;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.GsonUtils;
import com.android.volley.Response;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GetEPGMultiChannelProgramRequest extends TaggedApiRequest<ChannelProgrammeList> {

    public GetEPGMultiChannelProgramRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                             String tag, ClassResponseParser<ChannelProgrammeList> responseParser,
                                             Response.Listener<ChannelProgrammeList> responseListener,
                                             Response.ErrorListener errorListener) {
        super("GetEPGMultiChannelProgram", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }


    /**
     * unit must not be null, because its ordinal is read below.
     */
    public static GetEPGMultiChannelProgramRequest build(InitObj2 initObj, List<Integer> channelIds, String picSize, int utcOffset, DurationUnit unit,int fromOffset, int toOffset, Response.Listener<ChannelProgrammeList> responseListener, Response.ErrorListener errorListener) {

        final Properties properties = ConfigHolder.getProperties();
        // This call uses the EPG gateway property, not "SessionGateway".
        String apiUrl = properties.getProperty("EPGGW");
        final Uri.Builder uriBuilder = new Uri.Builder();

        final Uri uri = Uri.parse(apiUrl);
        // apiBuilder and uriBuilder are the same Uri.Builder, since each setter returns the
        // builder it was called on.
        final Uri.Builder apiBuilder = uriBuilder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String path = uri.getPath();

        final String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }

        // The leading slash is removed before applyPath; a false result copies the EPG gateway's
        // encoded query.
        if (!MessageBuilder.applyPath(apiBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            uriBuilder.encodedQuery(uri.getEncodedQuery());
        }

        // Appended after the copied query; encodedQuery would replace it if called later.
        uriBuilder.appendQueryParameter("m", "GetEPGMultiChannelProgram");

        // The body carries the raw offsets and unit; the server applies them, and the rounded
        // calendar below is used only for the tag.
        final EpgChannelRequest requestObject = new EpgChannelRequest();
        requestObject.initObj = initObj;
        requestObject.channelIds = channelIds;
        requestObject.utcOffset = utcOffset;
        requestObject.unit = unit;
        requestObject.fromOffset = fromOffset;
        requestObject.toOffset = toOffset;
        requestObject.picSize = picSize;

        // The first unit aligns the tag time to the start of the day and shifts it by fromOffset days
        Calendar calendar = Calendar.getInstance();
        // For any unit other than the first, only seconds and milliseconds are cleared. A call at
        // 14:37:52.250 gives 14:37:00.000 today, and fromOffset is not applied.
        if (unit.ordinal() != 0) {
            truncateTime(calendar, false, false);
        } else {
            // For the first unit, 14:37:52.250 with fromOffset 1 becomes 00:00:00.000 on the next
            // day.
            truncateTime(calendar, true, true);
            calendar.add(Calendar.DAY_OF_YEAR, fromOffset);
        }

        // The tag mixes the joined channel ids with the rounded time, so identical inputs give the
        // same tag within the same minute (or, for the first unit, the same day).
        final String requestTag = ApiRequest.join("GetEPGMultiChannelProgram",
                ApiRequest.join(channelIds), calendar.getTimeInMillis(), utcOffset, unit, fromOffset, toOffset, picSize);

        return new GetEPGMultiChannelProgramRequest(uriBuilder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(requestObject).getBytes(), requestTag, new ClassResponseParser<>(ChannelProgrammeList.class), responseListener, errorListener);
    }

    /**
     * Changes the given calendar in place and returns nothing. Hour and minute are reset only when
     * their flags are set.
     */
    public static void truncateTime(Calendar calendar, boolean truncateHour, boolean truncateMinute) {
        if (truncateHour) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }

        if (truncateMinute) {
            calendar.set(Calendar.MINUTE, 0);
        }

        // Seconds and milliseconds are cleared on every call, whatever the flags.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
