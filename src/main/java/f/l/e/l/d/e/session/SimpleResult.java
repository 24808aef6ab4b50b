/*
 * Result that carries only what InitObjRequest already holds.
 */
package f.l.e.l.d.e.session;

import app.session.InitObjRequest;

public class SimpleResult extends InitObjRequest {

}
