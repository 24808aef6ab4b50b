/*
 * Holds one menu section in Realm, with a name, a depth and two linked lists of asset records and
 * menu items. releaseAll walks both lists, calling clearLinks on each asset record and release on
 * each child menu item.
 */
package app.model3;

import app.realm.MenuSectionRealmProxyInterface;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class MenuSection extends RealmObject implements MenuSectionRealmProxyInterface {

    public String name;
    public int depth;
    public RealmList<AssetRecord> items;
    public RealmList<MenuItem2> children;

    public MenuSection() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public RealmList realmGet$items() {
        return items;
    }

    @Override
    public void realmSet$items(RealmList items) {
        this.items = items;
    }

    @Override
    public RealmList realmGet$children() {
        return children;
    }

    @Override
    public void realmSet$children(RealmList children) {
        this.children = children;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public int realmGet$depth() {
        return depth;
    }

    @Override
    public void realmSet$depth(int depth) {
        this.depth = depth;
    }
    
    /**
     * Each child MenuItem2 is deleted together with its ad settings through release, but the
     * section row itself stays. The deletes need an open write transaction.
     */
    public void releaseAll() {
        RealmList<AssetRecord> items = realmGet$items();
        // A null or empty list is skipped, so a section whose lists were never set is handled too.
        if (items != null && !items.isEmpty()) {
            for (AssetRecord item : items) {
                item.clearLinks();
            }
        }
        RealmList<MenuItem2> children = realmGet$children();
        if (children != null && !children.isEmpty()) {
            for (MenuItem2 child : children) {
                child.release();
            }
        }
    }
    
}
