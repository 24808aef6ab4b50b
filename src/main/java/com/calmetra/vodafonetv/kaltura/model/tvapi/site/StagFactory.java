/*
 * Gson adapter factory for the menu model types. It hands out the matching adapter by exact raw
 * class and lets Gson fall back to other factories for everything else.
 */
package com.calmetra.vodafonetv.kaltura.model.tvapi.site;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import f.l.e.l.d.e.session.MenuGroup;
import f.l.e.l.d.e.session.MenuItem2;
import f.l.e.l.d.e.session.MenuType;

public final class StagFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Comparison is by identity on the raw class, so a subclass of one of these types gets no
        // adapter from this factory.
        Class<? super T> rawType = type.getRawType();
        if (rawType == MenuType.class) {
            return (TypeAdapter<T>) new MenuType$TypeAdapter();
        }
        if (rawType == MenuItem2.class) {
            return (TypeAdapter<T>) new MenuItem$TypeAdapter(gson);
        }
        if (rawType == MenuGroup.class) {
            return (TypeAdapter<T>) new GetMenuResponseEntity$TypeAdapter(gson);
        }
        // Returning null tells Gson this factory does not handle the type, and Gson then tries the
        // next factory.
        return null;
    }
}
