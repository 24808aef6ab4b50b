/*
 * Holds one season's episodes as a list of groups and orders those groups. Each group is
 * represented by its first asset, so every non-null group must hold at least one asset before
 * sortEpisodes runs, or get(0) throws. The constructor starts with an empty list and injectedNA
 * set to false.
 */
package com.calmetra.vodafonetv.lib.model;

import app.analytics.tracking.DorsafenUtils;
import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Season extends SerializableModel {
    public int seasonNumber;
    public List<List<Asset>> seasonEpisodes;
    public boolean injectedNA;

    public Season() {
        injectedNA = false;
        seasonEpisodes = new ArrayList<>();
    }

    /**
     * Sorts the groups in place when there are at least two. For example, groups whose first
     * episodes are numbered 3, -1 and 2 end up ordered -1, 2, 3.
     */
    public void sortEpisodes() {
        if (seasonEpisodes != null && seasonEpisodes.size() > 1) {
            Collections.sort(seasonEpisodes, (o1, o2) -> {
                // Null groups sort before any non-null group.
                if (o1 == null)
                    return -1;

                if (o2 == null)
                    return 1;

                // An episode number of -1 always sorts ahead of any real number.
                if (o1.get(0).episodeNumber == -1 && o2.get(0).episodeNumber != -1)
                    return -1;

                if (o1.get(0).episodeNumber != -1 && o2.get(0).episodeNumber == -1)
                    return 1;

                if (o1.get(0).episodeNumber == o2.get(0).episodeNumber) {
                    // A Program is compared by its episodeName and other assets by their title. A
                    // non-Program gets a start date of -1, so it sorts before a Program that has a
                    // later start date.
                    String episodeName1 = o1.get(0) instanceof Program ? ((Program) o1.get(0)).episodeName : o1.get(0).title;
                    long program1StartDate = o1.get(0) instanceof Program ? ((Program) o1.get(0)).startDate : -1;
                    int internalID1 = DorsafenUtils.parseIntOrMinusOne(o1.get(0).internalId);

                    String episodeName2 = o2.get(0) instanceof Program ? ((Program) o2.get(0)).episodeName : o2.get(0).title;
                    long program2StartDate = o2.get(0) instanceof Program ? ((Program) o2.get(0)).startDate : -1;
                    int internalID2 = DorsafenUtils.parseIntOrMinusOne(o2.get(0).internalId);

                    // When the names match, or both are null, the start date decides, and the
                    // parsed internal ids break any remaining tie.
                    if ((episodeName1 != null && episodeName1.equals(episodeName2)) || (episodeName1 == null && episodeName2 == null)) {
                        // Start dates are compared as longs.
                        if (program1StartDate != program2StartDate)
                            return Long.compare(program1StartDate, program2StartDate);
                        else
                            return internalID1 - internalID2;
                    }

                    // If exactly one name is null, the code falls through to the final return,
                    // which yields 0 because the episode numbers are equal.
                    if (episodeName1 != null && episodeName2 != null)
                        return episodeName1.compareTo(episodeName2);
                }

                return o1.get(0).episodeNumber - o2.get(0).episodeNumber;
            });
        }
    }

}
