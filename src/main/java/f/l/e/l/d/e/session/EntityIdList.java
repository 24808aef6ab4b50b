/*
 * List type of LoginUserResponse items, so a JSON array reads directly into it.
 */
package f.l.e.l.d.e.session;

import app.session.LoginUserResponse;

import java.util.ArrayList;

public class EntityIdList extends ArrayList<LoginUserResponse> {

}
