/*
 * Declares accessors for a stored program record: realmGet$ and realmSet$ pairs for the fields
 * that the ProgramRealm proxy keeps as columns, plus getProgram. The getter names and types match
 * that proxy's overrides, which read each value from a table row and write it back inside a
 * transaction.
 */
package app.realm;

import com.calmetra.vodafonetv.lib.model.Program;

/**
 * The fields of the stored ProgramEntity, as its model class and its generated proxy implement them.
 */
public interface ProgramEntityRealmProxyInterface {
    /**
     * The only method outside the realmGet$/realmSet$ naming; it has no setter here and no column
     * in the ProgramRealm schema.
     */
    Program getProgram();
    /**
     * Setter parameters carry getter-style names; only the type matters to implementers.
     */
    void realmSet$episodeNumber(int realmGet$episodeNumber);
    int realmGet$episodeNumber();
    String realmGet$country();
    int realmGet$duration();
    long realmGet$startDate();
    String realmGet$contentTags();
    void realmSet$releaseYear(String realmGet$releaseYear);
    void realmSet$seasonNumber(int realmGet$seasonNumber);
    void realmSet$seasonId(String realmGet$seasonId);
    String realmGet$endPadding();
    void realmSet$contentTags(String realmGet$contentTags);
    String realmGet$cast();
    String realmGet$characters();
    void realmSet$country(String realmGet$country);
    void realmSet$duration(int realmGet$duration);
    void realmSet$cast(String realmGet$cast);
    String realmGet$internalId();
    void realmSet$endPadding(String realmGet$endPadding);
    void realmSet$characters(String realmGet$characters);
    void realmSet$startPadding(String realmGet$startPadding);
    void realmSet$internalId(String realmGet$internalId);
    String realmGet$releaseYear();
    String realmGet$director();
    void realmSet$director(String realmGet$director);
    String realmGet$seasonId();
    String realmGet$externalId();
    void realmSet$timeZone(String realmGet$timeZone);
    /**
     * id, epgId, channelEpgId and the other int fields sit in long columns, so the proxy narrows
     * them on read.
     */
    int realmGet$id();
    void realmSet$channelEpgId(int realmGet$channelEpgId);
    void realmSet$key(String realmGet$key);
    /**
     * The three date fields are longs and come back without narrowing.
     */
    long realmGet$expirationDate();
    void realmSet$id(int realmGet$id);
    /**
     * key is the primary key in the ProgramRealm schema, and the proxy's realmSet$key throws once
     * construction is finished.
     */
    String realmGet$key();
    String realmGet$episodeName();
    String realmGet$pictures();
    void realmSet$expirationDate(long realmGet$expirationDate);
    String realmGet$ratings();
    int realmGet$channelEpgId();
    int realmGet$epgId();
    void realmSet$seasonEpisodes(int realmGet$seasonEpisodes);
    void realmSet$genres(String realmGet$genres);
    int realmGet$seasonEpisodes();
    String realmGet$genres();
    void realmSet$startDate(long realmGet$startDate);
    void realmSet$ratings(String realmGet$ratings);
    void realmSet$externalId(String realmGet$externalId);
    void realmSet$pictures(String realmGet$pictures);
    void realmSet$episodeName(String realmGet$episodeName);
    String realmGet$seriesId();
    String realmGet$timeZone();
    void realmSet$endDate(long realmGet$endDate);
    void realmSet$seriesId(String realmGet$seriesId);
    long realmGet$endDate();
    String realmGet$internalChannelEpgId();
    void realmSet$title(String realmGet$title);
    String realmGet$title();
    void realmSet$description(String realmGet$description);
    void realmSet$epgId(int realmGet$epgId);
    void realmSet$internalChannelEpgId(String realmGet$internalChannelEpgId);
    String realmGet$unhandledTags();
    String realmGet$startPadding();
    void realmSet$unhandledTags(String realmGet$unhandledTags);
    int realmGet$seasonNumber();
    /**
     * The string getters here may return null for every field except key, which the schema marks
     * required.
     */
    String realmGet$description();
}
