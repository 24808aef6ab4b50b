package household;

import app.phoenix.model.ObjectResponse;

/**
 * Binds ObjectResponse to Household so Gson can resolve the result type.
 */
public class HouseholdListResponse extends ObjectResponse<Household> {

    // This class exists only to generate the correct parameterized type
}
