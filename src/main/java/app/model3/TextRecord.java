/*
 * Stores a single string as a Realm object, read and written through the TextRealmInterface getter
 * and setter.
 */
package app.model3;

import io.realm.RealmObject;
import app.realm.TextRealmInterface;
import io.realm.internal.RealmObjectProxy;

public class TextRecord extends RealmObject implements TextRealmInterface {
    public String text;

    /**
     * Unmanaged instances skip the injection and keep the text in the plain field.
     */
    public TextRecord() {
        // Managed (proxied) instances get their object context injected.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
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
