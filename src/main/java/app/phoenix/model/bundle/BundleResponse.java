package app.phoenix.model.bundle;

import app.phoenix.model.ObjectResponse;

/**
 * Wraps the bundles of a collection list request in the common response envelope.
 */
public class BundleResponse extends ObjectResponse<BundlePayload> {

}
