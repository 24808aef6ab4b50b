package app.model3;

import app.realm.RealmObjectHelper;
import app.realm.TextRealmInterface;
import app.realm.internal.ObjectProxy;

/**
 * Realm-backed record holding a single string value.
 */
public class TextRecord extends RealmObjectHelper implements TextRealmInterface {
    public String text;

    public TextRecord() {
        // Managed (proxied) instances get their object context injected.
        if (this instanceof ObjectProxy) {
            ((ObjectProxy) this).injectObjectContext();
        }
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }
}
