package personallist;

import app.phoenix.model.ObjectResponse;

/**
 * Object as result type since the reply carries no typed result.
 */
public class VoidResponse extends ObjectResponse<ObjectResponse.ResultBase> {

    // This class exists only to generate the correct parameterized type
}
