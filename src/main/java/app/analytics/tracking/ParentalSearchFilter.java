/*
 * Query builder that replaces the search query when the only field filter is subscriptions: the
 * query then limits results by subscription type, the field filter and the parental ratings
 * allowed for the current profile age, and the params get fixed folder types and relevance sort.
 * All other searches use QueryBuilder's query. removeUnavailableTypes drops EPG and live types
 * when no subscribed channel remains after parental blocking, before the parent's own removal
 * runs.
 */
package app.analytics.tracking;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.access.AccessControlManager;
import app.access.StorageHolder;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.FilterType;
import app.model2.SearchParams;
import app.model2.SearchSortOrder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParentalSearchFilter extends QueryBuilder {

    @Override
    public String buildQuery(SearchParams params) {
        String retVal;
        final Map<ContentFilterField, Object> fieldMap = params.resultsByField;
        //apply subscription field and rating field filters only when no other filter is applied
        if (fieldMap != null && fieldMap.size() == 1 && fieldMap.get(ContentFilterField.SUBSCRIPTIONS) != null) {
            boolean epgOrLive = hasEpgOrLive(params.contentTypes);
            boolean onDemand = hasOnDemandContent(params.contentTypes);
            StringBuilder assetRatings = new StringBuilder();
            // Lists every rating from 0 up to the age limit inclusive: a limit of 3 builds
            // "0,1,2,3," and the trailing comma is cut to give "0,1,2,3"; a negative limit leaves
            // the string empty and the cut is skipped.
            for (int rating = 0; rating <= GdprHelper.getRatingForAge(AccessControlManager.getProfileAge()); rating++) {
                assetRatings.append("").append(rating).append(",");
            }
            if (!TextUtils.isEmpty(assetRatings.toString())) {
                assetRatings = new StringBuilder(assetRatings.substring(0, assetRatings.length() - 1));
            }

            // Writes into the caller's params, so these folder types and the sort order set below
            // persist after the call.
            params.folderTypes = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED, Folder.SubscriptionType.LINEAR);
            String typeClause = String.format("%s %s '%s'",
                    app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_TYPE"),
                    operatorSymbol(FilterType.INCLUSION_FILTER), Folder.SubscriptionType.VOD.toString());
            String filterClause = buildFilter(params, params.resultsByField, epgOrLive, onDemand, FilterType.INCLUSION_FILTER);

            String ratingsClause;
            // The flag selects whether the ratings IN clause is passed through buildParentalClause
            // with the rating key or used as it stands.
            if (AppConfig.getBooleanProperty("f.p.r.l.e", false)) {
                ratingsClause = buildParentalClause(app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING"),
                        String.format("%s %s '%s'",
                                app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING"),
                                operatorSymbol(FilterType.IN_FILTER), assetRatings.toString()));
            } else {
                ratingsClause = String.format("%s %s '%s'",
                        app.util.AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING"),
                        operatorSymbol(FilterType.IN_FILTER), assetRatings.toString());
            }

            params.sortOrder = SearchSortOrder.RELEVANCY;
            // Joins the three parts as "(and <type> ( or <filter> ) <ratings>)".
            retVal = String.format("(and %s ( or %s ) %s)", typeClause, filterClause, ratingsClause);

        } else {
            retVal = super.buildQuery(params);
        }

        return retVal;
    }

    @Override
    public void removeUnavailableTypes(final List<ContentType2> contentTypes) {
        if (contentTypes != null && hasEpgOrLive(contentTypes)) {
            final List<Channel> subscribedChannels = GdprHelper.filterChannelsByType(StorageHolder.getStorage().getChannels(),
                    ChannelFilterType.SUBSCRIBED);
            removeBlockedItems(subscribedChannels, Collections.singletonList(ParentalValueOption.Option.show));
            // The channel list is checked after removeBlockedItems has processed it with only the
            // show option; an empty result removes both Epg and Live.
            if (subscribedChannels.size() == 0) {
                contentTypes.remove(ContentType2.Epg);
                contentTypes.remove(ContentType2.Live);
            }
        }
        super.removeUnavailableTypes(contentTypes);
    }
}
