/*
 * Wraps a fixed MenuResult as an RxJava function: each emitted list is applied to that result's
 * categories through OnDemandCategoryPresenter.fill, and the same result instance is returned.
 */
package app.category.load;

import app.network.result.MenuResult;

import io.reactivex.functions.Function;

import java.util.List;

public final class CategoryFiller implements Function<Object, MenuResult> {
    public final MenuResult result;

    public CategoryFiller(MenuResult result) {
        this.result = result;
    }

    @Override
    public final MenuResult apply(Object obj) {
        MenuResult result = this.result;
        OnDemandCategoryPresenter.fill(result, (List) obj);
        return result;
    }
}
