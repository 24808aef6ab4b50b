package app.model3;

import app.realm.MenuSectionRealmProxyInterface;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model grouping AssetRecord entries and MenuItem2 children under a name and a depth.
 */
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
    public RealmList Y7() {
        return items;
    }

    @Override
    public void T3(RealmList items) {
        this.items = items;
    }

    @Override
    public RealmList Zb() {
        return children;
    }

    @Override
    public void vb(RealmList children) {
        this.children = children;
    }

    @Override
    public String d() {
        return name;
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

    @Override
    public int fd() {
        return depth;
    }

    @Override
    public void f5(int depth) {
        this.depth = depth;
    }
    
    /**
     * This deletes every child MenuItem2 together with its ad settings. For items, it only calls
     * clearLinks, so the AssetRecord objects themselves are not deleted here. Null or empty lists
     * are skipped.
     */
    public void releaseAll() {
        RealmList<AssetRecord> items = Y7();
        if (items != null && !items.isEmpty()) {
            for (AssetRecord item : items) {
                item.clearLinks();
            }
        }
        RealmList<MenuItem2> children = Zb();
        if (children != null && !children.isEmpty()) {
            for (MenuItem2 child : children) {
                child.release();
            }
        }
    }
    
}
