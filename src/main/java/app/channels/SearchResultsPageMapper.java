/*
 * Adapts a PagedContentLoader page load into an RxJava Function: the loader, request, option and
 * arguments fixed at construction are passed with each incoming AssetResult to loadPage, whose
 * return value becomes the output.
 */
package app.channels;

import app.content.merge.BaseRequest;

import app.billing.prices.KalturaContentLoader.AssetResult;

import io.reactivex.functions.Function;

import java.util.List;

public final class SearchResultsPageMapper implements Function {

    public final PagedContentLoader loader;
    public final BaseRequest.AuthMode request;
    public final PagedContentLoader.FetchParams option;
    public final List arguments;
    
    @Override
    public final Object apply(Object o) {
        // The input is cast without a check, so a value that is not an AssetResult throws
        // ClassCastException.
        return this.loader.loadPage(this.request, this.option, (AssetResult) o, this.arguments);
    }
    
    public SearchResultsPageMapper(PagedContentLoader loader, BaseRequest.AuthMode request, PagedContentLoader.FetchParams option, List arguments) {
        this.loader = loader;
        this.request = request;
        this.option = option;
        this.arguments = arguments;
    }

}
