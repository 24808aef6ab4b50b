/*
 * Builds text search expressions from maps of content filter fields to values, using key names
 * read from AppConfig metadata. buildQuery is the main path: it splits the inclusion map into VOD
 * and EPG parts with stripFilterKeys and turns each map into clauses with buildFilter. buildFilter
 * relies on buildClause and, for parental ratings, buildParentalClause; buildQuery then groups the
 * results into "(and ...)" and "(or ...)" expressions with joinClauses. For restricted searches it
 * also adds a deep-link condition and, for live content, a channel list and an EPG time window.
 * buildFilter writes searchParams.excludeId and searchParams.exact as a side effect, so those
 * fields hold what the last buildFilter call set.
 */
package app.analytics.tracking;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.phoenix.model.assets.SortOrder;
import app.model2.SearchSortOrder;
import app.util.StringUtils;
import app.util.AppConfig;
import app.access.StorageHolder;
import app.access.AccessControlManager;
import app.access.TimeSync;
import app.model2.ContentType2;
import app.model2.SearchParams;
import app.model2.ContentFilterField;
import app.model2.FilterType;
import app.model2.AssetKind;
import app.config.loader.ContentMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields. The static builders can be called without an instance, while buildQuery and the
 * other instance methods need one.
 */
public class QueryBuilder {

    /**
     * Holder for the filter maps of a query.
     */
    public static class QueryCriteria {
        /**
         * Fields that results must match. fromMediaIds fills only this map.
         */
        public Map<ContentFilterField, Object> inclusionFilters;
        /**
         * Set from the constructor's containsFilters argument.
         */
        public Map<ContentFilterField, Object> secondaryFilters;
        public Map<ContentFilterField, Object> exclusionFilters;
        public List<Folder.SubscriptionType> folderFilters;

        /**
         * Leaves all four fields null, so readers must null-check each one before use.
         */
        public QueryCriteria() {
        }

        public QueryCriteria(Map<ContentFilterField, Object> inclusionFilters,
                             Map<ContentFilterField, Object> containsFilters,
                             Map<ContentFilterField, Object> exclusionFilters,
                             List<Folder.SubscriptionType> folderFilters) {
            this.inclusionFilters = inclusionFilters;
            this.secondaryFilters = containsFilters;
            this.exclusionFilters = exclusionFilters;
            this.folderFilters = folderFilters;
        }
    }

    /**
     * Turns a filter map into a query expression.
     *
     * @param searchParams The search parameters; receive the media id of a single media id filter
     * @param fields       Filter map
     * @param hasLive      Whether the programme (EPG/live) keys are used
     * @param hasVod       Whether the media object (VOD) keys are used
     * @param filterType   Type of filter to apply
     */
    public static String buildFilter(SearchParams searchParams,
                                     Map<ContentFilterField, Object> fields,
                                     boolean hasLive,
                                     boolean hasVod,
                                     FilterType filterType) {
        // A null map gives the empty string, which joinClauses in buildQuery skips.
        if (fields == null) {
            return "";
        }

        // Collects one clause per usable entry; they are joined into one expression after the
        // loop.
        ArrayList<String> mediaIdsTempFilters = new ArrayList<>();
        boolean isVodTagKey;
        // Boolean config property, read once per call with a default of false. When true, parental
        // rating clauses are expanded through buildParentalClause below.
        boolean shouldConvertKey = app.analytics.tracking.AppConfig.getBooleanProperty("f.p.r.l.e", false);

        for (Map.Entry<ContentFilterField, Object> filter : fields.entrySet()) {
            String key = null;
            String mediaObjectTagKey = null;

            ArrayList<Object> values = new ArrayList<>();
            boolean isSingleValue = false;
            // Scalars become one string and lists are copied element by element. Any other value
            // type, or a null value, leaves values empty and the entry is skipped. For example,
            // Integer 5 gives ["5"] with isSingleValue true.
            if (filter.getValue() instanceof String
                    || filter.getValue() instanceof Integer
                    || filter.getValue() instanceof Long
                    || filter.getValue() instanceof Boolean) {
                values.add(String.valueOf(filter.getValue()));
                isSingleValue = true;
            } else if (filter.getValue() instanceof List<?>) {
                values.addAll((List<?>) filter.getValue());
            }

            if (values.isEmpty()) {
                continue;
            }

            // Only the operator passed to buildClause uses this copy; the PARENTAL case switches
            // it to IN_FILTER.
            FilterType tempFilterType = filterType;

            // Cases that end in continue add their own clause. Cases that end in break only pick
            // the programme key (null unless hasLive) and the VOD key (null unless hasVod), then
            // fall through to the shared buildClause call after the switch.
            switch (filter.getKey()) {
                case SERIES_ID:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SERIES_ID") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_SERIES_ID") : null;
                    break;
                // Examples: the single value "42" sets excludeId to 42 and adds "<id key>:'42' ".
                // The single value "abc" adds "<id key>:'abc'". The list [1, 2] adds "<id
                // key>:'1,2'", a comma list inside one quoted value.
                case MEDIA_ID:
                    if (isSingleValue) {
                        // A single value that does not parse as an int, such as a non-numeric id,
                        // becomes -1 and goes into the query as text instead of setting
                        // searchParams.excludeId.
                        int mediaId = GdprHelper.parseIntOr(String.valueOf(filter.getValue()), -1);
                        if (mediaId == -1) {
                            StringBuilder queryBuilder = new StringBuilder();
                            queryBuilder.append(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_KEY_ID")).append(":'");
                            for (int i = 0; i < values.size(); i++) {
                                queryBuilder.append(String.valueOf(values.get(i)));
                                if (i != values.size() - 1) {
                                    queryBuilder.append(",");
                                }
                            }
                            queryBuilder.append("'");
                            mediaIdsTempFilters.add(queryBuilder.toString());
                        } else {
                            // Parses the same string again, so excludeId always equals mediaId
                            // here.
                            searchParams.excludeId = GdprHelper.parseIntOr(String.valueOf(filter.getValue()), -1);
                            // An exact match is requested only for filter types other than
                            // CONTAINS and INCLUSION, so an exclusion filter on one media id sets
                            // exact to true.
                            searchParams.exact = (tempFilterType != FilterType.CONTAINS_FILTER)
                                    && (tempFilterType != FilterType.INCLUSION_FILTER);
                            mediaIdsTempFilters.add(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_KEY_ID")
                                    + ":'"
                                    + searchParams.excludeId
                                    + "' ");
                        }
                    } else {
                        StringBuilder queryBuilder = new StringBuilder();
                        queryBuilder.append(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_KEY_ID")).append(":'");
                        for (int i = 0; i < values.size(); i++) {
                            queryBuilder.append(String.valueOf(values.get(i)));
                            if (i != values.size() - 1) {
                                queryBuilder.append(",");
                            }
                        }
                        queryBuilder.append("'");
                        mediaIdsTempFilters.add(queryBuilder.toString());
                    }
                    continue;
                // A single value is appended from the raw map value, and a list is joined with
                // commas. Unlike the media id list, the clause ends with a trailing space.
                case EPG_ID:
                    StringBuilder queryBuilder = new StringBuilder();
                    queryBuilder.append(AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_ID")).append(":'");
                    if (isSingleValue) {
                        queryBuilder.append(String.valueOf(filter.getValue()));
                    } else {
                        for (int i = 0; i < values.size(); i++) {
                            queryBuilder.append(String.valueOf(values.get(i)));
                            if (i != values.size() - 1) {
                                queryBuilder.append(",");
                            }
                        }
                    }
                    queryBuilder.append("' ");
                    mediaIdsTempFilters.add(queryBuilder.toString());
                    continue;
                // Same quoted comma-list form as EPG_ID, under the EPG channel id key.
                case EPG_CHANNEL_ID:
                    queryBuilder = new StringBuilder();
                    queryBuilder.append(AppConfig.getMetadata("PARAM_ASSET_INFO_EXTRAPARAM_KEY_EPG_CHANNEL_ID_2")).append(":'");
                    if (isSingleValue) {
                        queryBuilder.append(filter.getValue());
                    } else {
                        for (int i = 0; i < values.size(); i++) {
                            queryBuilder.append(values.get(i));
                            if (i != values.size() - 1) {
                                queryBuilder.append(",");
                            }
                        }
                    }
                    queryBuilder.append("' ");
                    mediaIdsTempFilters.add(queryBuilder.toString());
                    continue;
                // Added only for live searches. mediaObjectTagKey is still null here, so only the
                // programme start date key is used. Several dates are wrapped in "(or ...)" unless
                // this is an exclusion filter.
                case START_DATE:
                    if (hasLive) {
                        key = AppConfig.getMetadata("PARAM_PROGRAMME_BASIC_START_DATE");
                        String clause = buildClause(values, "=", key, mediaObjectTagKey, filterType);
                        mediaIdsTempFilters.add(clause);
                    }
                    continue;
                case INTERNAL_ID:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_PROGRAM_UNIQUE_ID") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_EXTERNAL_PROGRAM_ID") : null;
                    break;
                case EPG_FROM_DATE:
                    // EPG_FROM_DATE and EPG_TO_DATE use the raw map value, not the stringified values
                    // list, so a list value is appended as the list's text.
                    mediaIdsTempFilters.add(AppConfig.getMetadata("PARAM_PROGRAMME_BASIC_START_DATE") + " >='" + filter.getValue() + "' ");
                    continue;
                case EPG_TO_DATE:
                    mediaIdsTempFilters.add(AppConfig.getMetadata("PARAM_PROGRAMME_BASIC_START_DATE") + " <'" + filter.getValue() + "' ");
                    continue;
                // Keeps items whose promotion start date is less than the given value;
                // PROMOTION_END_DATE below keeps items whose end date is greater than it.
                case PROMOTION_START_DATE:
                    mediaIdsTempFilters.add(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_START_DATE") + " <'" + filter.getValue() + "' ");
                    continue;
                case PROMOTION_END_DATE:
                    mediaIdsTempFilters.add(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_PROMO_END_DATE") + " >'" + filter.getValue() + "' ");
                    continue;
                // Comma-joined quoted list with no trailing space. COLLECTIONS below uses the same
                // form with the collection key.
                case SUBSCRIPTIONS:
                    queryBuilder = new StringBuilder(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SUBSCRIPTION_ID"));
                    queryBuilder.append(":'");
                    for (int i = 0; i < values.size(); i++) {
                        queryBuilder.append(values.get(i));
                        if (i != values.size() - 1) {
                            queryBuilder.append(",");
                        }
                    }
                    queryBuilder.append("'");
                    mediaIdsTempFilters.add(queryBuilder.toString());
                    continue;
                case COLLECTIONS:
                    queryBuilder = new StringBuilder(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_COLLECTION_ID"));
                    queryBuilder.append(":'");
                    for (int i = 0; i < values.size(); i++) {
                        queryBuilder.append(values.get(i));
                        if (i != values.size() - 1) {
                            queryBuilder.append(",");
                        }
                    }
                    queryBuilder.append("'");
                    mediaIdsTempFilters.add(queryBuilder.toString());
                    continue;

                // Channel terms use the caller's filter type for wrapping, and only the programme
                // channel key.
                case CHANNEL:
                    if (hasLive) {
                        mediaIdsTempFilters.add(buildClause(values, "=", AppConfig.getMetadata("PARAM_PROGRAMME_KEY_EPG_CHANNEL_ID"), null, filterType));
                    }
                    continue;

                case TITLE:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_KEY_TITLE") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TITLE") : null;
                    break;

                // Uses a literal key and only for VOD, so a live-only search leaves both keys null
                // for this field.
                case ENTITLED:
                    key = null;
                    mediaObjectTagKey = hasVod ? "entitled_assets" : null;
                    break;

                case GENRE:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_GENRE") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_GENRE") : null;
                    break;

                // PARENTAL forces the ":" operator. PARENTAL_RATING uses the same keys but keeps
                // the operator of the caller's filter type.
                case PARENTAL:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_PARENTAL_RATING") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING") : null;
                    tempFilterType = FilterType.IN_FILTER;
                    break;

                case PARENTAL_RATING:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_PARENTAL_RATING") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING") : null;
                    break;

                // VOD_CU and M_ENABLED both use the content-tags keys; only the values the caller
                // passes differ.
                case VOD_CU:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_CONTENT_TAGS") : null;
                    break;

                case M_ENABLED:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_CONTENT_TAGS") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_CONTENT_TAGS") : null;

                    break;

                case SEASON_NUMBER:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_META_KEY_SEASON_NUMBER") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_SEASON_NUMBER") : null;
                    break;

                // Adds a fixed range and ignores the values, but the entry still needs a non-empty
                // value to reach this case.
                case GENRE_DESC_LOWER:
                    mediaIdsTempFilters.add("genre_desc>='5000' ");
                    continue;
                case GENRE_DESC_UPPER:
                    mediaIdsTempFilters.add("genre_desc<='5FFF' ");
                    continue;
                case ACTOR:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_ACTORS") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_MAIN_CAST") : null;
                    break;

                case DIRECTOR:
                    key = hasLive ? AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_DIRECTORS") : null;
                    mediaObjectTagKey = hasVod ? AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_DIRECTOR") : null;

                    break;

                // Any other field, such as RESTRICTIONS, adds nothing here; buildQuery reads
                // RESTRICTIONS itself.
                default:
                    continue;
            }

            isVodTagKey = mediaObjectTagKey != null;

            // The operator comes from tempFilterType, which PARENTAL switches to ":",
            // but the "(or ...)" wrapping still follows the caller's filterType, so exclusion
            // filters stay unwrapped.
            String clause = buildClause(values, operatorSymbol(tempFilterType), key, mediaObjectTagKey, filterType);
            // Applies only when the flag is on and the chosen key is a parental rating key. When
            // both keys are set, the VOD key is passed on.
            if (shouldConvertKey && ((isVodTagKey && mediaObjectTagKey.equals(AppConfig.getMetadata("PARAM_MEDIA_OBJECT_TAG_KEY_PARENTAL_RATING")))
                    || key != null && key.equals(AppConfig.getMetadata("PARAM_PROGRAMME_TAG_KEY_PARENTAL_RATING")))) {
                String usedKey = isVodTagKey ? mediaObjectTagKey : key;
                clause = buildParentalClause(usedKey, clause);
            }
            mediaIdsTempFilters.add(clause);
        }

        StringBuilder resultQueryBuilder = new StringBuilder();
        // Clauses are concatenated without a separator, so this relies on the trailing space most
        // clauses end with. For example, "a='x' " and "b='y' " under an inclusion filter give
        // "(and a='x' b='y' )". A single clause is returned unwrapped, and no clauses give "".
        if (mediaIdsTempFilters.size() > 1) {
            if (FilterType.CONTAINS_FILTER == filterType) {
                resultQueryBuilder.append("(or ");
            } else {
                resultQueryBuilder.append("(and ");
            }

            for (String filter : mediaIdsTempFilters) {
                resultQueryBuilder.append(filter);
            }
            resultQueryBuilder.append(")");
        } else if (mediaIdsTempFilters.size() == 1) {
            resultQueryBuilder.append(mediaIdsTempFilters.get(0));
        }

        return resultQueryBuilder.toString();
    }

    /**
     * Any type not listed, CONTAINS_FILTER for example, gives "^". A null type throws
     * NullPointerException at the enum switch.
     */
    public static String operatorSymbol(FilterType filterType) {
        switch (filterType) {
            case INCLUSION_FILTER:
                return "=";
            case EXCLUSION_FILTER:
                return "!=";
            case IN_FILTER:
                return ":";
            default:
                return "^";
        }
    }

    /**
     * Builds a clause with every value for the programme key and/or the media object key.
     * <p>Several terms are wrapped in "(or ...)", except for exclusion filters.</p>
     *
     * @param values         List of parameter values
     * @param symbol         Symbol used
     * @param programKey     Program key
     * @param mediaObjectKey Vod key
     * @param type           Type of filter to apply
     */
    public static String buildClause(List<Object> values, String symbol, String programKey, String mediaObjectKey, FilterType type) {
        // Each value is turned into a string, passed through every replacement in
        // StringUtils.encodedChars, and emitted as a programme term followed by a VOD term.
        // Example: values ["Drama", "Comedy"], symbol "=", keys p and m, inclusion type gives "(or
        // p='Drama' m='Drama' p='Comedy' m='Comedy' )".
        StringBuilder queryBuilder = new StringBuilder();
        boolean hasProgramKey = !TextUtils.isEmpty(programKey);
        boolean hasMediaObjectKey = !TextUtils.isEmpty(mediaObjectKey);

        boolean isMultipleBool = values != null && values.size() > 1;

        if (values != null && (hasMediaObjectKey || hasProgramKey)) {
            for (Object value : values) {
                String filterValue = String.valueOf(value);
                // Replacements are applied one after another in the map's iteration order, so a
                // later replacement can act on text an earlier one produced.
                for (Map.Entry<String, String> list : StringUtils.encodedChars.entrySet()) {
                    filterValue = filterValue.replace(list.getKey(), list.getValue());
                }
                if (hasProgramKey) {
                    queryBuilder.append(programKey).append(symbol).append("'").append(filterValue).append("' ");
                }
                if (hasMediaObjectKey) {
                    queryBuilder.append(mediaObjectKey).append(symbol).append("'").append(filterValue).append("' ");
                }
            }
        }

        // Exclusion terms stay unwrapped, so inside an "(and ...)" group each "!=" term must hold.
        // A null type, as passed by buildParentalClause, is not EXCLUSION_FILTER, so wrapping
        // still applies.
        if (type != FilterType.EXCLUSION_FILTER) {
            if (values != null && (isMultipleBool || (hasProgramKey && hasMediaObjectKey))) {
                queryBuilder.insert(0, "(or ").append(")");
            }
        }

        return queryBuilder.toString();
    }

    /**
     * Builds a parental clause (or CLAUSE KEY='rating1' KEY='rating2' )
     * adding the rating labels allowed for the current profile age
     *
     * @param key   Key used
     * @param value Clause that is already built
     */
    public static String buildParentalClause(String key, String value) {
        // The clause that was passed in stays first, so items it matches are kept next to the
        // allowed rating labels.
        ArrayList<String> ratingClause = new ArrayList<>();
        ratingClause.add(value);
        //get current age rating
        int currentAge = AccessControlManager.getProfileAge();

        //collect the labels of the allowed ratings, each with a higher rating value than the last one taken

        List<String> listValues = new ArrayList<>();
        List<ParentalValue> parentalValues = AccessControlManager.getParentalValues();
        if (parentalValues != null && currentAge != -1) {
            int val = -1;
            // Walks the parental values in list order and takes a label when its equivalent age is
            // known and not above the profile age and its rating value is higher than the last one
            // taken. Example: (age 0, rating 1, A), (age 12, rating 3, B), (age 7, rating 2, C)
            // with profile age 12 take A and B and skip C, because 2 is not above 3. A profile age
            // of -1 adds no labels.
            for (ParentalValue parentalValue : parentalValues) {
                if (parentalValue.getEquivalentAge() != -1 && parentalValue.getEquivalentAge() <= currentAge && parentalValue.getRatingValue() > val) {
                    val = parentalValue.getRatingValue();
                    listValues.add(parentalValue.getLabel());
                }
            }
        }

        for (Object l : listValues) {
            // A single value with one key and the "=" operator gives an unwrapped term such as
            // "key='A' ".
            ratingClause.add(buildClause(Collections.singletonList(l), operatorSymbol(FilterType.INCLUSION_FILTER), key, null, null));
        }

        //now we join the list in a single query
        StringBuilder resultQueryBuilder = new StringBuilder();
        // The constant is compared with itself, so the result always starts with "(or ". Each part
        // is followed by a space, giving for example "(or CLAUSE  key='A'  )".
        if (FilterType.CONTAINS_FILTER == FilterType.CONTAINS_FILTER) {
            resultQueryBuilder.append("(or ");
        } else {
            resultQueryBuilder.append("(and ");
        }

        for (String filter : ratingClause) {
            resultQueryBuilder.append(filter).append(" ");
        }
        resultQueryBuilder.append(")");

        return resultQueryBuilder.toString();
    }

    /**
     * contentTypes must be non-null. VOD applies only when the ONDEMAND feature is on and at least
     * one of the five listed types is requested.
     */
    public static boolean hasOnDemandContent(List<ContentType2> contentTypes) {
        return AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)
                && (contentTypes.contains(ContentType2.Episode)
                || contentTypes.contains(ContentType2.Series)
                || contentTypes.contains(ContentType2.Movie)
                || contentTypes.contains(ContentType2.Folder)
                || contentTypes.contains(ContentType2.Promotion));
    }

    /**
     * Strips the filter keys that do not apply to the target content.
     * With true the EPG keys (channel, start date, EPG ids) are removed,
     * otherwise the VOD keys (entitled, promotion dates).
     */
    public static Map<ContentFilterField, Object> stripFilterKeys(boolean hasEpgOrLive,
                                                                  Map<ContentFilterField, Object> fieldMaps) {
        // Works on a copy, so the caller's map is left unchanged. A null map gives an empty map,
        // which buildFilter turns into "".
        if (fieldMaps == null) {
            return new HashMap<>();
        }

        Map<ContentFilterField, Object> result = new HashMap<>(fieldMaps);
        if (hasEpgOrLive) {
            result.remove(ContentFilterField.CHANNEL);
            result.remove(ContentFilterField.START_DATE);
            result.remove(ContentFilterField.EPG_ID);
            result.remove(ContentFilterField.EPG_CHANNEL_ID);
        } else {
            result.remove(ContentFilterField.ENTITLED);
            result.remove(ContentFilterField.PROMOTION_START_DATE);
            result.remove(ContentFilterField.PROMOTION_END_DATE);
        }
        return result;
    }

    /**
     * A null or empty list gives criteria with every field null.
     */
    public QueryCriteria fromMediaIds(List<Integer> mediaIds) {
        // add search by media id
        QueryCriteria queryCriteria = new QueryCriteria();

        if (mediaIds != null && !mediaIds.isEmpty()) {
            Map<ContentFilterField, Object> fieldMap = new HashMap<>();
            fieldMap.put(ContentFilterField.MEDIA_ID, mediaIds);
            queryCriteria.inclusionFilters = fieldMap;
            // This goes into the map already stored in inclusionFilters, so the criteria carry
            // RESTRICTIONS false. withRestrictionsFlag keeps that value, and buildQuery then skips
            // the restriction branch.
            fieldMap.put(ContentFilterField.RESTRICTIONS, false);
        }
        return queryCriteria;
    }

    /**
     * Builds the main search query
     */
    public String buildQuery(SearchParams searchParams) {
        // searchParams.contentTypes must be non-null; both helpers call contains on it.
        boolean hasEpgOrLive = hasEpgOrLive(searchParams.contentTypes);
        boolean hasVod = hasOnDemandContent(searchParams.contentTypes);
        String inclusionQuery;

        // Check if we are querying only Folders
        List<ContentType2> contentTypes = searchParams.contentTypes;
        // A folders-only search uses the unstripped inclusion map and ignores filtersByField,
        // facetsByField and the restrictions.
        boolean queryOnlyFolders = contentTypes.contains(ContentType2.Folder) && contentTypes.size() == 1;
        Map<ContentFilterField, Object> inclusionFiltersMap = searchParams.resultsByField;

        if (queryOnlyFolders) {
            inclusionQuery = buildFilter(searchParams, inclusionFiltersMap, hasEpgOrLive, hasVod, FilterType.INCLUSION_FILTER);
        } else {
            // The EPG part drops the VOD-only keys (stripFilterKeys(false)) and the VOD part drops
            // the EPG keys (stripFilterKeys(true)). The four buildFilter calls run in this order,
            // so the last one that meets a single numeric MEDIA_ID decides excludeId and exact.
            String inclusionEpgFilter = buildFilter(searchParams, stripFilterKeys(false, inclusionFiltersMap), hasEpgOrLive, hasVod, FilterType.INCLUSION_FILTER);
            String inclusionVodFilter = buildFilter(searchParams, stripFilterKeys(true, inclusionFiltersMap), hasEpgOrLive, hasVod, FilterType.INCLUSION_FILTER);
            String exclusionQuery = buildFilter(searchParams, searchParams.filtersByField, hasEpgOrLive, hasVod, FilterType.EXCLUSION_FILTER);
            String containsQuery = buildFilter(searchParams, searchParams.facetsByField, hasEpgOrLive, hasVod, FilterType.CONTAINS_FILTER);
            StringBuilder inclusionLiveQuery = new StringBuilder();
            String inclusionEpgQuery = "";

            // Restrictions check
            String restrictions;
            // The RESTRICTIONS value must be a Boolean; restrictions apply only when it is true.
            if (inclusionFiltersMap != null && inclusionFiltersMap.containsKey(ContentFilterField.RESTRICTIONS) && (Boolean) inclusionFiltersMap.get(ContentFilterField.RESTRICTIONS)) {
                // With deepLinkAndroid, an item passes if its deeplink key is '0' or its Android
                // deeplink key is '1'; otherwise only deeplink '0' passes.
                restrictions = searchParams.deepLinkAndroid
                        ? String.format("(or %s='0' %s='1')", AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_DEEPLINK"), AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_DEEPLINK_ANDROID"))
                        : String.format("%s='0'", AppConfig.getMetadata("PARAM_MEDIA_OBJECT_META_KEY_DEEPLINK"));

                // Check if mandatory channel field is present
                String mandatoryField = "";
                // String.valueOf of the CHANNEL value, compared later with the channel EPG ids.
                if (searchParams.resultsByField != null && searchParams.resultsByField.containsKey(ContentFilterField.CHANNEL)) {
                    try {
                        mandatoryField = String.valueOf(searchParams.resultsByField.get(ContentFilterField.CHANNEL));
                    } catch (Exception e) {
                        // an unreadable channel value leaves the field empty
                        mandatoryField = "";
                    }
                }

                // Collect the EPG ids of the channels that may be shown;
                // with the entitled filter only subscribed channels count
                List<String> channelIDs = new ArrayList<>();
                // The mere presence of the ENTITLED key, whatever its value, limits channels to
                // subscribed ones. removeBlockedItems then drops channels that
                // GdprHelper.isParentalNotAllowed reports for the show option.
                List<Channel> dbChannels = StorageHolder.getStorage().getChannels();
                ChannelFilterType filterType = searchParams.resultsByField != null && searchParams.resultsByField.containsKey(ContentFilterField.ENTITLED)
                        ? ChannelFilterType.SUBSCRIBED : ChannelFilterType.ALL;
                List<Channel> channelList = GdprHelper.filterChannelsByType(dbChannels, filterType);
                removeBlockedItems(channelList, Collections.singletonList(ParentalValueOption.Option.show));

                if (channelList != null) {
                    for (Channel channel : channelList) {
                        channelIDs.add(String.valueOf(channel.epgId));
                    }
                }

                // With the feature on and more than 200 ids, a String mandatory EPG id is removed
                // from the caller's resultsByField and put first, then the list is cut to 200.
                // Example: 250 channels plus "77" give 251 ids with "77" first, of which the first
                // 200 are kept.
                if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.KIDS_CHANNEL_LIMIT) && channelIDs.size() > 200) {
                    if (searchParams.resultsByField != null && searchParams.resultsByField.containsKey(ContentFilterField.MANDATORY_FILTER_CHANNEL_EPG_ID)) {
                        Object obj = searchParams.resultsByField.get(ContentFilterField.MANDATORY_FILTER_CHANNEL_EPG_ID);
                        if (obj instanceof String
                                && searchParams.resultsByField.remove(ContentFilterField.MANDATORY_FILTER_CHANNEL_EPG_ID) != null) {
                            channelIDs.add(0, (String) obj);
                        }
                    }
                    // subList returns a view backed by the list above, not a separate copy.
                    channelIDs = channelIDs.subList(0, 200);
                }

                // No channel restriction when the requested channel is one of them
                if (!TextUtils.isEmpty(mandatoryField) && channelIDs != null && channelIDs.contains(mandatoryField)) {
                    channelIDs = null;
                }

                // Gives "<channel key>:'id1,id2,...'" and only for live or EPG searches.
                if (hasEpgOrLive && channelIDs != null && !channelIDs.isEmpty()) {
                    inclusionLiveQuery.append(String.format("%s:'", AppConfig.getMetadata("PARAM_ASSET_INFO_EXTRAPARAM_KEY_EPG_CHANNEL_ID_2")));
                    for (int i = 0; i < channelIDs.size(); i++) {
                        inclusionLiveQuery.append(channelIDs.get(i));
                        if (i != channelIDs.size() - 1) {
                            inclusionLiveQuery.append(",");
                        }
                    }
                    inclusionLiveQuery.append("'");
                }

                // Without a start date filter the EPG window limits are used
                if (!inclusionFiltersMap.containsKey(ContentFilterField.START_DATE)) {
                    inclusionLiveQuery.append(String.format(" %s>='%s'", AppConfig.getMetadata("PARAM_EPG_LEFT_LIMIT"), DorsafenUtils.getElapsedDays()));

                    // Server time in seconds, or that time plus the previous window seconds when
                    // useServerTime is false.
                    long timeCache = (searchParams.useServerTime) ? TimeSync.getTimeCache().currentSeconds() : (TimeSync.getTimeCache().currentSeconds() + DorsafenUtils.getPreviousWindowSeconds());
                    inclusionLiveQuery.append(String.format(" %s<='%s'", AppConfig.getMetadata("PARAM_EPG_RIGHT_LIMIT"), timeCache));
                    inclusionLiveQuery.insert(0, "(and ").append(")");
                }
            } else {
                restrictions = "";
            }

            // Exclusion and contains clauses join both the VOD part and the live part, so they
            // constrain both kinds of content.
            if (hasVod) {
                inclusionQuery = joinClauses("and", restrictions,
                        inclusionVodFilter, exclusionQuery,
                        containsQuery);
            } else {
                inclusionQuery = "";
            }

            if (hasEpgOrLive) {
                inclusionEpgQuery = joinClauses("and", inclusionLiveQuery.toString(),
                        inclusionEpgFilter, exclusionQuery, containsQuery);
            }

            // Both parts present give "(or VOD EPG)" and one part is used alone. With neither, the
            // result is null; the folders-only path can instead return "".
            if (!TextUtils.isEmpty(inclusionQuery) && !TextUtils.isEmpty(inclusionEpgQuery)) {
                inclusionQuery = String.format("(or %s %s)", inclusionQuery, inclusionEpgQuery);
            } else if (!TextUtils.isEmpty(inclusionQuery)) {
                // Keep inclusionQuery
            } else if (!TextUtils.isEmpty(inclusionEpgQuery)) {
                inclusionQuery = inclusionEpgQuery;
            } else {
                inclusionQuery = null;
            }
        }
        return inclusionQuery;
    }

    /**
     * The query may be null or empty when it reaches GdprHelper.appendSearchFilter.
     */
    public String buildFinalQuery(SearchParams searchParams) {
        String query = buildQuery(searchParams);
        if (searchParams.appendFilter) {
            query = GdprHelper.appendSearchFilter(query);
        }
        return query;
    }

    /**
     * Removes content types whose feature is not enabled
     */
    public void removeUnavailableTypes(List<ContentType2> contentTypes) {
        // Edits the given list in place, so it must be modifiable. remove(Object) drops only the
        // first occurrence of each type.
        if (contentTypes == null) {
            return;
        }

        if (contentTypes.contains(ContentType2.Recordings)
                && !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
            contentTypes.remove(ContentType2.Recordings);
        }

        if (contentTypes.contains(ContentType2.Purchases)
                && !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)) {
            contentTypes.remove(ContentType2.Purchases);
        }

        if (contentTypes.contains(ContentType2.Downloads)
                && !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD)) {
            contentTypes.remove(ContentType2.Downloads);
        }
    }

    /**
     * Removes the models whose parental rating option is not allowed
     * for the given options
     */
    public void removeBlockedItems(List<? extends BaseContentObject> models, List<ParentalValueOption.Option> options) {
        // Removes through the iterator, so the list must support Iterator.remove. Null entries and
        // Dummy assets are always kept. A null or empty options list removes nothing.
        if (models == null || options == null || options.isEmpty()) {
            return;
        }

        final Iterator<? extends BaseContentObject> iterator = models.iterator();
        while (iterator.hasNext()) {
            final BaseContentObject baseContentObject = iterator.next();
            if (baseContentObject != null) {
                // Dummy assets are never removed
                if (baseContentObject instanceof Asset) {
                    AssetKind kind = ((Asset) baseContentObject).type;
                    if (kind != null && kind == AssetKind.Dummy) {
                        continue;
                    }
                }

                // Now, if this option is not allowed to watch, remove the item from the list
                if (GdprHelper.isParentalNotAllowed(AccessControlManager.getRatingOption(baseContentObject), options)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Skips null or empty parts and prefixes each kept part with a space. Example: ("and", "",
     * "a", "b") gives "(and  a b)"; a single part "a" gives " a"; no parts give "".
     */
    public final String joinClauses(String clause, String... strings) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String text : strings) {
            if (!TextUtils.isEmpty(text)) {
                builder.append(" ");
                builder.append(text);
                count++;
            }
        }

        if (count > 1) {
            return String.format("(%s %s)", clause, builder.toString());
        }

        return builder.toString();
    }

    /**
     * Types that ContentMapper.typeIdOf maps to -1 are skipped, and duplicate ids collapse in the
     * set.
     */
    public Set<Integer> toIdSet(List<ContentType2> contentTypes) {
        Set<Integer> ids = new HashSet<>();
        for (ContentType2 type : contentTypes) {
            int id = ContentMapper.typeIdOf(type);
            if (id != -1) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * A null order gives NAME_ASC. Default shares the A_Z branch, so any value not listed also
     * gives NAME_ASC.
     */
    public SortOrder toSortOrder(SearchSortOrder searchSortOrder) {
        SortOrder sortOrder = SortOrder.NAME_ASC;

        if (searchSortOrder != null) {
            switch (searchSortOrder) {
                default:
                case A_Z:
                    sortOrder = SortOrder.NAME_ASC;
                    break;
                case Z_A:
                    sortOrder = SortOrder.NAME_DESC;
                    break;
                case RELEVANCY:
                    sortOrder = SortOrder.RELEVANCY_DESC;
                    break;
                case VIEWS_LUMPS:
                    sortOrder = SortOrder.VIEWS_DESC;
                    break;
                case USER_RATING:
                    sortOrder = SortOrder.RATINGS_DESC;
                    break;
                case USER_RATING_VOTES:
                    sortOrder = SortOrder.VOTES_DESC;
                    break;
                case LATEST:
                    sortOrder = SortOrder.CREATE_DATE_DESC;
                    break;
            }
        }

        return sortOrder;
    }

    /**
     * contentTypes must be non-null.
     */
    public boolean hasEpgOrLive(List<ContentType2> contentTypes) {
        return contentTypes.contains(ContentType2.Epg)
                || contentTypes.contains(ContentType2.Live);
    }

    /**
     * A non-null map is changed in place and returned. True is added only when the key is absent,
     * so an explicit false, such as the one set by fromMediaIds, is kept.
     */
    public Map<ContentFilterField, Object> withRestrictionsFlag(Map<ContentFilterField, Object> resultsByField) {
        Map<ContentFilterField, Object> inclusionFields = resultsByField;
        if (inclusionFields == null) {
            inclusionFields = new HashMap<>();
        }
        if (!inclusionFields.containsKey(ContentFilterField.RESTRICTIONS)) {
            inclusionFields.put(ContentFilterField.RESTRICTIONS, true);
        }
        return inclusionFields;
    }
}
