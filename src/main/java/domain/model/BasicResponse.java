/*
 * Adds no fields, so it carries only what InitObjRequest declares, under a separate type name.
 */
package domain.model;

import app.session.InitObjRequest;

public class BasicResponse extends InitObjRequest {
}
