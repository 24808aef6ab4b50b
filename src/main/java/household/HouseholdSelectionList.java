package household;

import app.phoenix.model.PagedResult;

/**
 * Fixes PagedResult to HouseholdSelection so the element type survives erasure.
 */
public class HouseholdSelectionList extends PagedResult<HouseholdSelection> {

    // This class exists only to generate the correct parameterized type
}
