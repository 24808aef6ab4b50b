/*
 * Request carrying only the fields inherited from InitObjRequest, with nothing added.
 */
package app.model.api;

import app.session.InitObjRequest;

public class EmptyRequest extends InitObjRequest {}
