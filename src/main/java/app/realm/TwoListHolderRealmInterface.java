/*
 * Declares read and write access to a record holding two Realm lists, one of AssetRecord and one
 * of MenuItem2, plus an int count and a String name.
 */
package app.realm;

import app.model3.AssetRecord;
import app.model3.MenuItem2;
import io.realm.RealmList;

public interface TwoListHolderRealmInterface {
    public RealmList<AssetRecord> getFirstList();
    public void setFirstList(RealmList<AssetRecord> value);
    public RealmList<MenuItem2> getSecondList();
    public void setSecondList(RealmList<MenuItem2> value);
    public int getCount();
    public void setCount(int value);
    public String getName();
    public void setName(String value);
}
