/*
 * Gson adapter factory that hands out the hand-written adapters for nine response classes, chosen
 * by exact match on the raw class. Each call builds a fresh adapter and passes the Gson instance
 * to those that look up nested adapters.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.conditionalaccess;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import app.response.CouponStatus;
import app.response.CurrencyInfo;
import app.response.LanguageValue;
import app.response.MediaFileEntitlement;
import app.response.MediaPurchase;
import app.response.NpvrQuotaResponse;
import app.response.PriceInfo;
import app.response.PriceReason;
import app.response.SetAssetProtectionStatusResponse;

public final class StagFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The comparisons below use ==, so a subclass whose raw class differs matches none of the
        // branches.
        Class<?> cls = type.getRawType();
        TypeAdapter<?> adapter = null;
        // Each branch pairs a model class with its adapter, and the adapter's name need not follow
        // the model's: LanguageValue, for example, is served by PriceDescription$TypeAdapter.
        if (SetAssetProtectionStatusResponse.class == cls) {
            adapter = new SetAssetProtectionStatusResponseEntity$TypeAdapter(gson);
        } else if (PriceReason.class == cls) {
            adapter = new PriceReason$TypeAdapter();
        } else if (LanguageValue.class == cls) {
            adapter = new PriceDescription$TypeAdapter(gson);
        } else if (CurrencyInfo.class == cls) {
            adapter = new PriceCurrency$TypeAdapter(gson);
        } else if (PriceInfo.class == cls) {
            adapter = new Price$TypeAdapter(gson);
        } else if (MediaPurchase.class == cls) {
            adapter = new ItemPrices$TypeAdapter(gson);
        } else if (NpvrQuotaResponse.class == cls) {
            adapter = new GetNPVRQuotaResponseEntity$TypeAdapter(gson);
        } else if (MediaFileEntitlement.class == cls) {
            adapter = new DomainPermittedItem$TypeAdapter(gson);
        } else if (CouponStatus.class == cls) {
            adapter = new CouponStatus$TypeAdapter();
        }
        // A null return for an unmatched type tells Gson to ask the next registered factory; the
        // cast relies on each branch pairing a class with the adapter for that class.
        return (TypeAdapter<T>) adapter;
    }
}
