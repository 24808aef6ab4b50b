/*
 * Base for presenters that load a list of categories and then the assets of one category,
 * reporting both to a CategoryView. Subclasses keep their subscriptions in the shared disposables
 * and send category results through deliverCategories.
 */
package f.l.e.q.category;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.content.model.CategoryTab;

import java.util.List;

public abstract class CategoryPresenter {
    public CategoryView view;
    public CategoryUI category;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public abstract void loadCategories(CategoryTab tab, List<MenuCategory> categories);

    public abstract void loadContent(CategoryTab tab, MyTvCategoryUI category);

    public abstract void start();

    public abstract void stop();

    public abstract void dispose();

    /**
     * The Boolean is a success flag; view must be set before this is called.
     */
    public void deliverCategories(Pair<Boolean, List<? extends MyTvCategoryUI>> result) {
        view.onCategories(result);
    }

    public interface CategoryView {
        void onCategories(Pair<Boolean, List<? extends MyTvCategoryUI>> categories);

        void onAssets(MyTvCategoryUI category, boolean allRequested, List<? extends Asset> assets);
    }
}
