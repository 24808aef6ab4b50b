/*
 * Gson adapter factory for the user item-list model. It matches the requested raw class exactly
 * and returns that class's adapter, or null so Gson can try other factories.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.users;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import api.model.ItemEntry;
import api.model.ItemOrder;
import api.model.ItemType;
import api.model.ListType;

public final class StagFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();

        if (rawType == ListType.class) {
            // The enum adapters need no Gson instance because they only look values up in static
            // maps.
            return (TypeAdapter<T>) new ListType$TypeAdapter();
        }
        if (rawType == ItemType.class) {
            return (TypeAdapter<T>) new ListItemType$TypeAdapter();
        }
        // Adapters for types that hold other model types get gson so they can look up the adapters
        // for those nested types.
        if (rawType == ItemOrder.class) {
            return (TypeAdapter<T>) new ListItemObject$TypeAdapter(gson);
        }
        if (rawType == ItemEntry.class) {
            return (TypeAdapter<T>) new ItemList$TypeAdapter(gson);
        }
        // Null signals that this factory does not handle the type, and Gson moves on to its other
        // factories.
        return null;
    }
}
