package household;

import app.phoenix.model.ObjectResponse;

/**
 * Binds ObjectResponse to a paged list of household selections.
 */
public class RestrictionListResponse extends ObjectResponse<HouseholdSelectionList> {

    // This class exists only to generate the correct parameterized type
}
