/*
 * Handles the billing calls: loading purchases, subscriptions and collections, and charging single
 * items and subscriptions. Each public call creates a result object and runs a RetryingRequest
 * whose RequestCallback builds and submits the API request in onRequest. In the code here, the
 * reply handlers and onError fill that result and pass it to the caller's SingleEmitter through
 * onSuccess, so a failure shows as succeeded false plus an error, not as an Rx error. With the
 * API_PHOENIX feature enabled, charges go through chargeWithProductId and purchase assets are
 * loaded by paged search; otherwise charges are posted to the URL in the SessionGateway property.
 */
package app.billing.prices;

import app.player.loader.markers.PurchaseGatewayMarker;

import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.BundlePrice;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.Purchase;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.asset.ChargeUserForMediaFileByPaymentMethodRequest;
import app.asset.PurchaseRequest;
import app.config2.ConfigHolder;
import app.entitlement.Entitlement;
import app.entitlement.EntitlementType;
import app.kaltura.session.KalturaRequestHandler;
import app.model.api.StatusHolder;
import app.model.api.TransactionRequest;
import app.model.api.TransactionResponse;
import app.model2.ContentType2;
import app.model2.ErrorHolder;
import app.model2.PaymentMethod;
import app.model2.SearchParams;
import app.util.MessageBuilder;
import app.player.result.LoadResult;
import app.response.MediaFileEntitlement;
import app.response.MediaFileEntitlementList;
import app.response.PurchaseProductRequest;
import app.response.SubscriptionEntitlement;
import app.session.InitObj2;
import app.session2.ChargeUserForSubscriptionRequest;
import app.session2.GetDomainPermittedItemsRequest;
import app.session2.GetDomainPermittedSubscriptionsRequest;
import app.util.AppConfig;
import app.util.GsonUtils;
import api.parser.StatusResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class PurchaseGateway extends KalturaRequestHandler implements PurchaseGatewayMarker {
    public final void loadPurchasePage(
            final SingleEmitter<PurchasesResult> callback,
            final SearchParams params,
            final int pageIndex,
            final MediaFileEntitlementList entitlements,
            final List<VodAsset> vodAssets) {

        // Each page gets a fresh result, and earlier pages return without emitting, so the result
        // the caller sees is the one created for the last page fetched.
        final PurchasesResult result = new PurchasesResult();
        // The default flag is read again for every page and goes into both the asset query and the
        // mapping of the returned assets.
        final boolean flagEnabled = AssetRules.isDefaultFlagEnabled();

        new RetryingRequest(true, new PurchasesPageCallback(this, params, pageIndex,
                flagEnabled, vodAssets, entitlements, result, callback), true).execute();
    }

    /**
     * Result of a purchase-list load. purchases stays null until a reply fills it; getPurchases
     * stores an empty list in the field on its first call when it is null, so later calls return
     * that same list.
     */
    public static class PurchasesResult extends LoadResult {
        public List<Purchase> purchases;

        public List<Purchase> getPurchases() {
            if (purchases == null) {
                purchases = new ArrayList<>();
            }
            return purchases;
        }
    }

    /**
     * Reorders the arguments and passes them to chargeItem, so the API_PHOENIX switch there
     * applies.
     */
    public void purchaseItem(final EntitlementType type, final ItemPrice item, final SingleEmitter callback) {
        chargeItem(callback, type, item);
    }

    public void purchaseSubscription(final SubscriptionPrice price,
                                     final SingleEmitter callback) {
        chargeSubscription(callback, price);
    }

    /**
     * The loaded collections reach the caller as the collections field of the emitted result.
     */
    public final void loadCollections(final SingleEmitter<CollectionsResult> callback) {
        final CollectionsResult result = new CollectionsResult();

        // With the feature off, the untouched result is emitted at once, so collections is null
        // and getCollections returns an empty list.
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {

            //nothing to do if this feature is not enabled
            ((SingleEmitter) callback).onSuccess(result);
            return;
        }
        // CollectionCallback and CollectionResponseCallback share this result and emitter, and the
        // response callback does the emitting.
        new RetryingRequest(true, new CollectionCallback(this, result, callback), true).execute();
    }

    public void executeItemCharge(final ItemPrice item,
                                  final String productId,
                                  final Integer fileId,
                                  final EntitlementType type,
                                  final SingleEmitter callback,
                                  final PaymentMethod paymentMethod) {

        // Price and currency default to 0 and null when the item has no price; a price without a
        // currency keeps its amount, e.g. 4.5 with a null currency. PurchaseTask then runs the
        // charge with the caller's productId, fileId and paymentMethod.
        String currency = null;
        double price = 0;

        if (item.price != null) {
            price = item.price.price;
            if (item.price.currency != null) {
                currency = item.price.currency.currencyName;
            }
        }

        final String finalCurrency = currency;
        final double finalPrice = price;
        final ChargeResult result = new ChargeResult();

        new RetryingRequest(true, new PurchaseTask(this,
                paymentMethod,
                productId,
                fileId,
                type,
                finalCurrency,
                finalPrice,
                result,
                callback), true).execute();
    }

    /**
     * Phoenix charge flow. It resolves a product id from the entitlement type, makes sure the
     * payment method's first gateway call has been made, then hands off to
     * PurchaseCallback2.
     */
    public final void chargeWithProductId(final SingleEmitter<ChargeResult> callback,
                                          final EntitlementType type,
                                          final ItemPrice item) {
        // Both stay null unless the switch sets them, and only the first case fills assetId.
        String productId = null;
        Integer assetId = null;

        if (item != null && type != null) {
            // the entitlement type is matched by its position in the enum
            switch (type.ordinal()) {
                // First position: the pay-per-view module code becomes the product id and the
                // item's file id becomes the asset id.
                case 0:
                    productId = item.ppvModuleCode;
                    assetId = item.fileId;
                    break;
                // Second position yields a product id only for a SubscriptionPrice; any other item
                // leaves productId null and ends in the missing-product failure below.
                case 1:
                    if (item instanceof SubscriptionPrice) {
                        productId = ((SubscriptionPrice) item).subscriptionId;
                    }
                    break;
                // Third position reads the product id only from a BundlePrice, through
                // getProductId.
                case 2:
                    if (item instanceof BundlePrice) {
                        productId = ((BundlePrice) item).getProductId();
                    }
                    break;
            }
        }

        // TextUtils.isEmpty treats null and empty alike, so a null item or type, a position
        // outside the switch, or an empty id all end here with an InvalidArgsException result and
        // no request sent.
        if (TextUtils.isEmpty(productId)) {
            final ChargeResult result = new ChargeResult();
            result.succeeded = false;
            result.error = new InvalidArgsException("missing product id");
            result.response = null;
            ((SingleEmitter) callback).onSuccess(result);
            return;
        }

        // callback for payment
        final PurchaseCallback2 gatewayCallback = new PurchaseCallback2(this,
                item,
                productId,
                assetId,
                type,
                callback);

        // The method comes from the access manager's transaction method. If its first gateway call
        // has not been made, only the PaymentMethodFetcher request is executed here; the
        // RetryingRequest wrapping PaymentGatewayCallback, which holds gatewayCallback, is built
        // but only handed to the fetcher. Otherwise gatewayCallback.onResult runs directly with
        // the known method.
        final PaymentMethod method = PaymentMethod.fromMethod(AccessControlManager.getInstance().transactionMethod);
        if (!method.isFirstGatewayCallMade()) {
            //fetch the payment gateway first
            final RetryingRequest request = new RetryingRequest(true, new PaymentGatewayCallback(this,
                    gatewayCallback,
                    method), true);
            new RetryingRequest(true, new PaymentMethodFetcher(this, request), true).execute();
        } else {
            gatewayCallback.onResult(method);
        }
    }

    public final void chargeItem(final SingleEmitter<ChargeResult> callback,
                                 final EntitlementType type,
                                 ItemPrice item) {

        // With the feature on, nothing below runs and chargeWithProductId handles a null item. The
        // code below dereferences item directly, so it needs a non-null item.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            // flow using the product id for phoenix api
            chargeWithProductId(callback, type, item);
            return;
        }

        final ChargeResult result = new ChargeResult();
        // Same extraction as executeItemCharge: no price gives 0 and a null currency, and a price
        // with no currency keeps the amount and a null currency.
        String currency = null;
        double price = 0;

        if (item.price != null) {
            price = item.price.price;
            if (item.price.currency != null) {
                currency = item.price.currency.currencyName;
            }
        }

        final String finalCurrency = currency;
        final double finalPrice = price;

        new RetryingRequest(true, new RequestCallback() {
            @Override
            public void onRequest(final RetryingRequest request) {
                // The config sent as initObj is built inside onRequest, when the request is about
                // to be made, and is shared by both branches below.
                InitObj2 config = AppUtils.buildApiConfig(true, "KalturaRequest", true);

                // type of transaction
                if (PaymentMethod.fromMethod(AccessControlManager.getInstance().transactionMethod) == PaymentMethod.VodafoneER) {
                    // For the transaction method checked just above, the charge goes out as a
                    // tagged PurchaseRequest of kind "PPV", carrying the file id as a string and
                    // the module code, and its reply is judged by onChargeResponse. The return
                    // skips the gateway-URL branch.
                    final TaggedApiRequest chargeRequest = PurchaseRequest.create(
                            config,
                            finalPrice,
                            finalCurrency,
                            String.valueOf(item.fileId),
                            item.ppvModuleCode,
                            null,
                            null,
                            null,
                            null,
                            "PPV",
                            r -> onChargeResponse(result, callback, r),
                            request);

                    MessageBuilder.beforeSubmit(chargeRequest);
                    submit(chargeRequest, chargeRequest.cacheTtl, true);
                    return;
                }

                // build the gateway uri
                final String gatewayUrl = ConfigHolder.getProperties().getProperty("SessionGateway");
                // The URI is rebuilt from the gateway's scheme and authority so that the path,
                // fragment and query can be set in encoded form.
                final Uri.Builder uriBuilder = new Uri.Builder();
                final Uri kalturaUri = Uri.parse(gatewayUrl);
                // Uri.Builder setters return the same builder, so gatewayBuilder and uriBuilder
                // are one object and every later edit lands on one URI.
                final Uri.Builder gatewayBuilder = uriBuilder.scheme(kalturaUri.getScheme())
                        .encodedAuthority(kalturaUri.getAuthority());

                String path = kalturaUri.getPath();
                final String fragment = kalturaUri.getFragment();
                // A fragment is kept by folding it into the path, but only when both are
                // non-empty; e.g. path /api with fragment v2 becomes /api#v2, which is passed on
                // as api#v2.
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
                    path = MessageBuilder.concat(path, "#", fragment);
                }

                // the path is passed without its leading slash
                if (!MessageBuilder.applyEncodedPath(gatewayBuilder,
                        !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path,
                        kalturaUri)) {
                    // When applyEncodedPath reports false, the gateway's own encoded query is
                    // copied over. Either way the method name is then appended as parameter m,
                    // e.g. a copied query a=1 becomes a=1&m=ChargeUserForMediaFileByPaymentMethod.
                    uriBuilder.encodedQuery(kalturaUri.getEncodedQuery());
                }

                uriBuilder.appendQueryParameter("m", "ChargeUserForMediaFileByPaymentMethod");

                // body of request
                TransactionRequest transactionRequest = new TransactionRequest();
                // The body carries the same price, currency, file id and module code that go into
                // the tag below; coupon, extra parameters, payment method id and encrypted CVV are
                // set to null.
                transactionRequest.initObj = config;
                transactionRequest.price = finalPrice;
                transactionRequest.currency = finalCurrency;
                transactionRequest.fileId = item.fileId;
                transactionRequest.ppvModuleCode = item.ppvModuleCode;
                transactionRequest.coupon = null;
                transactionRequest.extraParams = null;
                transactionRequest.paymentMethodId = null;
                transactionRequest.encryptedCvv = null;

                // The tag joins the method name with every charge value, including the four null
                // slots that match the null body fields.
                String tag = ApiRequest.join("ChargeUserForMediaFileByPaymentMethod", finalPrice, finalCurrency, item.fileId, item.ppvModuleCode, null, null, null, null);

                // build request
                final ChargeUserForMediaFileByPaymentMethodRequest chargeRequest = new ChargeUserForMediaFileByPaymentMethodRequest(
                        uriBuilder.toString(),
                        null,
                        AppConfig.ContentType.JSON.getContentType(),
                        GsonUtils.toJson(transactionRequest).getBytes(),
                        tag,
                        new StatusResponseParser(),
                        response -> onTransactionResponse(result, callback, response),
                        request);

                MessageBuilder.beforeSubmit(chargeRequest);
                submit(chargeRequest, chargeRequest.cacheTtl, true);
            }

            @Override
            public void onError(Exception exception) {
                result.succeeded = false;
                result.error = exception;
                result.response = null;
                ((SingleEmitter) callback).onSuccess(result);
            }

            // Judges a gateway-URL charge by its parsed status. A status at position 0 is success.
            // Any other status is stored as payload through setFailWithPayload with error left
            // null, and a missing reply or status becomes an "Empty response" failure.
            public void onTransactionResponse(ChargeResult result,
                                              SingleEmitter callback,
                                              StatusHolder response) {
                getChargeRequestTag(PurchaseGateway.this);

                if (response != null && response.status != null) {
                    // only the first status counts as success
                    if (response.status.ordinal() != 0) {
                        result.setFailWithPayload(response.status, null, null);
                    } else {
                        result.succeeded = true;
                    }
                } else {
                    result.succeeded = false;
                    result.error = new InvalidResponseException("Empty response");
                    result.response = null;
                }

                ((SingleEmitter) callback).onSuccess(result);
            }

            // Judges a tagged-request charge by its result code. A failure gets a "Failed" error
            // plus an ErrorHolder that ErrorMapper looks up from the code, or from null when the
            // reply or its code is missing.
            public void onChargeResponse(ChargeResult result,
                                         SingleEmitter callback,
                                         TransactionResponse response) {

                getChargeResultTag(PurchaseGateway.this);

                if (response != null && response.getResultCode() != null) {
                    // result codes at positions 0, 8, 11 and 13 count as success
                    int ordinal = response.getResultCode().ordinal();
                    // For example, a code at position 8 passes, while one at position 9 fails and
                    // gets a looked-up error.
                    if (ordinal != 0 && ordinal != 8 && ordinal != 11 && ordinal != 13) {
                        result.succeeded = false;
                        result.error = new InvalidResponseException("Failed");
                        result.response = ErrorMapper.lookupError(
                                ErrorMapper.ApiOperation.KALTURA_SUBSCRIBE_PACK,
                                response.getResultCode());
                    } else {
                        result.succeeded = true;
                    }

                } else {

                    result.succeeded = false;
                    result.error = new InvalidResponseException("Failed");
                    result.response = ErrorMapper.lookupError(
                            ErrorMapper.ApiOperation.KALTURA_SUBSCRIBE_PACK,
                            null);
                }
                ((SingleEmitter) callback).onSuccess(result);
            }

        }, true).execute();
    }

    /**
     * Loads the domain's permitted items and passes them to handlePurchaseList, which builds and
     * emits its own PurchasesResult. The result created here is emitted only when the retrying
     * request fails.
     */
    public final void loadPurchaseHistory(final SingleEmitter<PurchasesResult> callback) {
        final PurchasesResult result = new PurchasesResult();
        new RetryingRequest(true, new RequestCallback() {
            @Override
            public void onRequest(RetryingRequest request) {
                GetDomainPermittedItemsRequest getDomainPermittedItemsRequest = GetDomainPermittedItemsRequest.createGetDomainPermittedItemsRequest(AppUtils.buildApiConfig(true, "KalturaRequest", true),
                        (response) -> {

                            getPurchasesRequestTag(PurchaseGateway.this);
                            if (response != null) {
                                response.size();
                            }


                            handlePurchaseList(PurchaseGateway.this, callback, response);
                        }, request);

                // The cache lifetime is read from config by the request's tag and passed to submit
                // along with the request.
                getDomainPermittedItemsRequest.setCacheTtl(CacheValidity.getConfigInt(getDomainPermittedItemsRequest.tag));
                submit(getDomainPermittedItemsRequest, getDomainPermittedItemsRequest.cacheTtl, true);
            }

            @Override
            public void onError(Exception exception) {
                result.succeeded = false;
                result.error = exception;
                result.response = null;
                ((SingleEmitter) callback).onSuccess(result);
            }

        }, true).execute();
    }

    public final void loadSubscriptions(final SingleEmitter<SubscriptionsResult> callback) {
        final SubscriptionsResult result = new SubscriptionsResult();
        new RetryingRequest(true, new RequestCallback() {
            @Override
            public void onRequest(RetryingRequest request) {

                final GetDomainPermittedSubscriptionsRequest getDomainPermittedSubscriptionsRequest = GetDomainPermittedSubscriptionsRequest.createGetDomainPermittedSubscriptionsRequest(AppUtils.buildApiConfig(true, "KalturaRequest", true),
                        response -> {
                            // Any reply counts as success and is stored as it is; a null list
                            // reaches callers as an empty list through getSubscriptions.
                            result.succeeded = true;
                            result.subscriptions = response;
                            ((SingleEmitter) callback).onSuccess(result);
                        }, request);
                getDomainPermittedSubscriptionsRequest.setCacheTtl(CacheValidity.getConfigInt(getDomainPermittedSubscriptionsRequest.tag));
                submit(getDomainPermittedSubscriptionsRequest, getDomainPermittedSubscriptionsRequest.cacheTtl, true);
            }

            @Override
            public void onError(Exception exception) {
                result.succeeded = false;
                result.error = exception;
                result.response = null;
                ((SingleEmitter) callback).onSuccess(result);
            }

        }, true).execute();
    }

    public final void chargeSubscription(final SingleEmitter<ChargeResult> callback,
                                         SubscriptionPrice item) {

        // This check comes before the feature switch, so the API_PHOENIX path also needs a
        // subscription id and a price, although chargeWithProductId uses only the id.
        if (item == null || TextUtils.isEmpty(item.subscriptionId) || item.price == null) {

            //short circuit, price item is not in right state
            //nothing we can do to take a purchase forward
            final ChargeResult result = new ChargeResult();
            result.succeeded = false;
            result.error = new InvalidArgsException("invalid subscription price");
            result.response = null;
            ((SingleEmitter) callback).onSuccess(result);

            return;
        }

        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            // chargeWithProductId picks the product id by the position of the entitlement type
            // passed here, and reads a subscription id only from a SubscriptionPrice.
            chargeWithProductId(callback, EntitlementType.subscription, item);
            return;
        }

        final String subscriptionId = item.subscriptionId;
        // Currency may be null; item.price is read without a check because the guard above has
        // ruled out a null price.
        final String currency = item.price.currency != null ? item.price.currency.currencyName : null;
        final double price = item.price.price;

        final ChargeResult result = new ChargeResult();

        new RetryingRequest(true, new RequestCallback() {
            @Override
            public void onRequest(final RetryingRequest request) {
                InitObj2 config = AppUtils.buildApiConfig(true, "KalturaRequest", true);

                // type of transaction
                if (PaymentMethod.fromMethod(AccessControlManager.getInstance().transactionMethod) == PaymentMethod.VodafoneER) {
                    // Same tagged request as the item charge, but with an empty file id, the
                    // subscription id in the module-code slot and the kind "Subscription"; its
                    // reply goes to onSubscriptionResponse.
                    final TaggedApiRequest chargeRequest = PurchaseRequest.create(
                            config,
                            price,
                            currency,
                            "",
                            subscriptionId,
                            null,
                            null,
                            null,
                            null,
                            "Subscription",
                            r -> onSubscriptionResponse(result, callback, r),
                            request);

                    MessageBuilder.beforeSubmit(chargeRequest);
                    submit(chargeRequest, chargeRequest.cacheTtl, true);
                    return;
                }

                // build the gateway uri
                final String gatewayUrl = ConfigHolder.getProperties().getProperty("SessionGateway");
                // The URI is assembled step for step as in chargeItem; only the value of the m
                // parameter differs.
                final Uri.Builder uriBuilder = new Uri.Builder();
                final Uri kalturaUri = Uri.parse(gatewayUrl);
                final Uri.Builder gatewayBuilder = uriBuilder.scheme(kalturaUri.getScheme())
                        .encodedAuthority(kalturaUri.getAuthority());

                String path = kalturaUri.getPath();
                final String fragment = kalturaUri.getFragment();
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
                    path = MessageBuilder.concat(path, "#", fragment);
                }

                // the path is passed without its leading slash
                if (!MessageBuilder.applyEncodedPath(gatewayBuilder,
                        !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path,
                        kalturaUri)) {
                    uriBuilder.encodedQuery(kalturaUri.getEncodedQuery());
                }

                uriBuilder.appendQueryParameter("m", "ChargeUserForSubscriptionByPaymentMethod");

                // body of request
                PurchaseProductRequest purchaseRequest = new PurchaseProductRequest();
                // Apart from price, currency and subscription id, every optional field of the body
                // is null.
                purchaseRequest.initObj = config;
                purchaseRequest.price = price;
                purchaseRequest.currency = currency;
                purchaseRequest.subscriptionId = subscriptionId;
                purchaseRequest.couponCode = null;
                purchaseRequest.extraParameters = null;
                purchaseRequest.paymentMethodId = null;
                purchaseRequest.encryptedCvv = null;

                String tag = ApiRequest.join("ChargeUserForSubscriptionByPaymentMethod", price, currency, subscriptionId, null, null, null, null);

                // build request
                final ChargeUserForSubscriptionRequest purchaseProductRequest = new ChargeUserForSubscriptionRequest(
                        uriBuilder.toString(),
                        null,
                        AppConfig.ContentType.JSON.getContentType(),
                        GsonUtils.toJson(purchaseRequest).getBytes(),
                        tag,
                        new StatusResponseParser(),
                        response -> onSubscriptionStatus(result, callback, response),
                        request);

                MessageBuilder.beforeSubmit(purchaseProductRequest);
                submit(purchaseProductRequest, purchaseProductRequest.cacheTtl, true);
            }

            @Override
            public void onError(Exception exception) {
                result.succeeded = false;
                result.error = exception;
                result.response = null;
                ((SingleEmitter) callback).onSuccess(result);
            }

            // Unlike onTransactionResponse, a status at any position other than 0 fails with a
            // "Failed" error as well as the status payload, and a missing reply or status also
            // fails with "Failed".
            public void onSubscriptionStatus(ChargeResult result,
                                             SingleEmitter callback,
                                             StatusHolder response) {
                getSubscriptionRequestTag(PurchaseGateway.this);

                if (response != null && response.status != null) {
                    // only the first status counts as success
                    if (response.status.ordinal() != 0) {
                        result.setFailWithPayload(response.status, new InvalidResponseException("Failed"), null);
                    } else {
                        result.succeeded = true;
                    }
                } else {
                    result.succeeded = false;
                    result.error = new InvalidResponseException("Failed");
                    result.response = null;
                }
                ((SingleEmitter) callback).onSuccess(result);
            }

            // Uses the same success positions as onChargeResponse, but a failure keeps the raw
            // result code as payload and no ErrorHolder is looked up.
            public void onSubscriptionResponse(ChargeResult result,
                                               SingleEmitter callback,
                                               TransactionResponse response) {
                getSubscriptionResultTag(PurchaseGateway.this);

                if (response != null && response.getResultCode() != null) {
                    // result codes at positions 0, 8, 11 and 13 count as success
                    int ordinal = response.getResultCode().ordinal();
                    if (ordinal != 0 && ordinal != 8 && ordinal != 11 && ordinal != 13) {
                        result.setFailWithPayload(response.getResultCode(), new InvalidResponseException("Failed"), null);
                    } else {
                        result.succeeded = true;
                    }

                } else {

                    result.succeeded = false;
                    result.error = new InvalidResponseException("Failed");
                    result.response = null;
                }
                ((SingleEmitter) callback).onSuccess(result);
            }


        }, true).execute();
    }

    /**
     * Each of these tag getters ignores its gateway argument and returns the same fixed string
     * that buildApiConfig receives.
     */
    public static String getChargeRequestTag(PurchaseGateway gateway) {
        return "KalturaRequest";
    }

    public static String getChargeResultTag(PurchaseGateway gateway) {
        return "KalturaRequest";
    }

    public static String getRequestTag(PurchaseGateway gateway) {
        return "KalturaRequest";
    }

    public static String getPurchasesRequestTag(PurchaseGateway gateway) {
        return "KalturaRequest";
    }

    /**
     * Turns permitted items into purchases. Null or empty input succeeds at once with an empty
     * list. Otherwise the distinct media ids are collected and the assets are loaded either by
     * paged search, when API_PHOENIX is on, or by PurchaseCallback, which receives the result
     * created here.
     */
    public static void handlePurchaseList(PurchaseGateway gateway, SingleEmitter callback, MediaFileEntitlementList entitlements) {
        // Create a new result
        PurchasesResult result = new PurchasesResult();

        // an empty list is a successful empty result
        if (entitlements == null || entitlements.isEmpty()) {
            result.succeeded = true;
            result.purchases = new ArrayList<>();
            ((SingleEmitter) callback).onSuccess(result);
            return;
        }

        // Collect ids
        HashSet<Integer> ids = new HashSet<>();
        // Null entries are skipped and duplicates collapse, e.g. media ids 7, 7 and 9 give the set
        // {7, 9}.
        for (MediaFileEntitlement purchase : entitlements) {
            if (purchase != null) {
                ids.add(purchase.mediaId);
            }
        }

        // load the assets through the phoenix api
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            // The search is limited to the collected ids and to movies, series and episodes, and
            // prepare() is called once every field is set.
            SearchParams searchParams = new SearchParams();
            searchParams.resultsByField = DorsafenUtils.createPlatformHelper()
                    .fromMediaIds(new ArrayList<>(ids))
                    .inclusionFilters;
            searchParams.contentTypes = new ArrayList<>(Arrays.asList(
                    ContentType2.Movie,
                    ContentType2.Series,
                    ContentType2.Episode));
            searchParams.prepare();
            // Paging starts at page 0 with a new empty asset list that each page's callback
            // appends to. The caller's emitter is passed on, so the last page emits.
            gateway.loadPurchasePage(callback,
                    searchParams,
                    0,
                    entitlements,
                    new ArrayList<>());
            return;
        }

        // otherwise load the assets through the purchase callback
        gateway.new RetryingRequest(true, new PurchaseCallback(gateway,
                ids,
                entitlements,
                result,
                callback), true).execute();
    }

    public static String getSubscriptionRequestTag(PurchaseGateway gateway) {
        return "KalturaRequest";
    }

    public static String getSubscriptionResultTag(final PurchaseGateway gateway) {
        return "KalturaRequest";
    }

    /**
     * Result of loadSubscriptions; getSubscriptions stores and returns an empty list when no list
     * was set.
     */
    public static class SubscriptionsResult extends LoadResult {
        public List<SubscriptionEntitlement> subscriptions;

        public List<SubscriptionEntitlement> getSubscriptions() {
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
            }
            return subscriptions;
        }
    }

    /**
     * Result of loadCollections, filled by CollectionResponseCallback; getCollections likewise
     * replaces null with a stored empty list.
     */
    public static class CollectionsResult extends LoadResult {
        public List<Entitlement> collections;

        public List<Entitlement> getCollections() {
            if (collections == null) {
                collections = new ArrayList<>();
            }
            return collections;
        }
    }

    /**
     * Receives the resolved PaymentMethod.
     */
    public interface GatewayCallback {
        void onResult(PaymentMethod result);
    }

    /**
     * payload holds the raw status or result code of a failed charge and is never set on the
     * success paths here.
     */
    public static class ChargeResult extends LoadResult {
        public Object payload;

        /**
         * Marks a failure and keeps the raw status or result code in payload. response is always
         * set to null, and error takes whatever is passed, which may be null.
         */
        public void setFailWithPayload(Object paymentResult,
                                       Throwable error,
                                       ErrorHolder response) {
            this.payload = paymentResult;
            this.succeeded = false;
            this.response = null;
            this.error = error;
        }

    }
}
