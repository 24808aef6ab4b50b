/*
 * Keys of the facet, filter and result maps in SearchParams, naming fields such as type, people,
 * genre, ids, title, dates, parental data, subscriptions and collections.
 */
package app.model2;

public enum ContentFilterField {
    TYPE,
    ACTOR,
    DIRECTOR,
    GENRE,
    SERIES_ID,
    INTERNAL_ID,
    CHANNEL,
    MEDIA_ID,
    EPG_ID,
    EPG_CHANNEL_ID,
    MANDATORY_FILTER_CHANNEL_EPG_ID,
    TITLE,
    START_DATE,
    VOD_CU,
    M_ENABLED,
    SEASON_NUMBER,
    ENTITLED,
    GENRE_DESC_LOWER,
    GENRE_DESC_UPPER,
    PARENTAL,
    PARENTAL_RATING,
    RESTRICTIONS,
    SUBSCRIPTIONS,
    COLLECTIONS,
    PROMOTION_START_DATE,
    PROMOTION_END_DATE,
    EPG_FROM_DATE,
    EPG_TO_DATE
}
