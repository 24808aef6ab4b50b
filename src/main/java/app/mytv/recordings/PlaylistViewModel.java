/*
 * Holds a MyTvCategoriesPresenter, created in the constructor with this view model as its view,
 * and forwards reload, filter and item loads to it. setItems keeps the given list in currentItems
 * and publishes it to pages. reload and applyFilter both reset the loading flag to false.
 */
package app.mytv.recordings;

import androidx.lifecycle.MutableLiveData;

import app.login.ui.BaseRequestViewModel;
import app.content.model.CategoryState;
import app.mytv.categories.MyTvCategoriesPresenter;
import app.content.merge.BaseRequest;
import app.network.result.kaltura.RetainedResult;

import java.util.List;

public class PlaylistViewModel extends BaseRequestViewModel implements MyTvCategoriesPresenter.MyTvCategoriesView {

    public MutableLiveData<List<CategoryState>> results = new MutableLiveData<>();
    public MutableLiveData<List<CategoryState>> pages;
    public MyTvCategoriesPresenter loader;
    public List<CategoryState> currentItems = null;

    public Boolean loading = false;

    public PlaylistViewModel() {
        this.loader = new MyTvCategoriesPresenter(this);
    }

    public void setItems(List<CategoryState> items) {
        this.currentItems = items;

        // pages is created on the first setItems call.
        if (pages == null) {
            this.pages = new MutableLiveData<>();
        }
        this.pages.setValue(items);
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Clearing the presenter's subscriptions stops callbacks into a view model that is being
        // destroyed.
        this.loader.disposables.clear();
    }

    @Override
    public void reload() {
        // Subscriptions are cleared and reset before loading again, so results from an earlier
        // load cannot arrive after the new one starts.
        this.loader.disposables.clear();
        this.loader.resetDisposables();
        this.loading = false;
        this.loader.loadCategories();
    }

    public void applyFilter(RetainedResult result) {
        this.loader.refresh();
        this.loading = false;
    }

    public void loadItem(CategoryState item, BaseRequest.AuthMode authMode) {
        if (this.loader != null) {
            loader.loadCategory(item, authMode);
        }
    }
}
