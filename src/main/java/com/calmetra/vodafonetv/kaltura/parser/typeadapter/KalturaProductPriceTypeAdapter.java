/*
 * Reads and writes a polymorphic product price. Read collects the known fields of a JSON object
 * into a map, then picks a concrete ProductBase subclass from the objectType string and copies the
 * map entries into it. Write dispatches on the runtime subclass instead. The three delegate
 * adapters are fetched from Gson in the constructor and reused for nested price, product type and
 * purchase status values, and populateProduct sets the shared ProductBase fields before read sets
 * the subclass-only ones. Null JSON, non-object JSON, a missing or empty objectType and an
 * unrecognised objectType all give null.
 */
package com.calmetra.vodafonetv.kaltura.parser.typeadapter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;
import app.entitlement.EntitlementType;
import product.price.ProductBase;
import product.price.ProductEntry;
import product.price.ProductEntryWithEndDate;
import product.price.ProductPrice;
import product.price.PurchasedProduct;
import tv.ott.client.phoenix.api.model.status.PurchaseStatus;
import app.util.GsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"ConstantConditions", "unchecked", "rawtypes"})
public class KalturaProductPriceTypeAdapter extends TypeAdapter<ProductBase> {

    // Used for both the price and fullPrice keys, so both are decoded the same way.
    public final TypeAdapter<ProductPrice> priceAdapter;
    public final TypeAdapter<EntitlementType> productTypeAdapter;
    public final TypeAdapter<PurchaseStatus> purchaseStatusAdapter;

    // The delegates are looked up once per instance, so the given Gson must be able to supply
    // adapters for ProductPrice, EntitlementType and PurchaseStatus when this constructor runs.
    public KalturaProductPriceTypeAdapter(final Gson gson) {
        priceAdapter = gson.getAdapter(TypeToken.get(ProductPrice.class));
        productTypeAdapter = gson.getAdapter(TypeToken.get(EntitlementType.class));
        purchaseStatusAdapter = gson.getAdapter(TypeToken.get(PurchaseStatus.class));
    }

    @Override
    public void write(final JsonWriter out, final ProductBase value) throws IOException {
        // The first matching instanceof branch decides which class GsonUtils.toJsonWriter is
        // given. For a value that is an instance of more than one of these types, the order
        // PurchasedProduct, ProductEntryWithEndDate, ProductEntry decides the output shape.
        if (value != null) {
            if (value instanceof PurchasedProduct) {
                GsonUtils.toJsonWriter(value,
                                PurchasedProduct.class,
                                out);
            } else if (value instanceof ProductEntryWithEndDate) {
                GsonUtils.toJsonWriter(value,
                                ProductEntryWithEndDate.class,
                                out);
            } else if (value instanceof ProductEntry) {
                GsonUtils.toJsonWriter(value,
                                ProductEntry.class,
                                out);
            } else {
                // A ProductBase of any other class is written as JSON null.
                out.nullValue();
            }
        } else {
            out.nullValue();
        }
    }

    @Override
    public ProductBase read(final JsonReader in) throws IOException {
        // Peeking first lets null and non-object input be consumed without throwing; both cases
        // fall through to return null.
        JsonToken token = in.peek();

        if (JsonToken.NULL == token) {
            in.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == token) {
            // Values are staged here because objectType may come after the other fields, and the
            // subclass cannot be created until it is known. For example
            // {"price":{...},"objectType":"KalturaPpvPrice"} still becomes a PurchasedProduct with
            // its price set.
            final Map<String, Object> obj = new HashMap<>();
            String objectType = null;

            in.beginObject();

            while (in.hasNext()) {
                final String name = in.nextName();

                switch (name) {
                    case "objectType":
                        // objectType stays out of the map because it only selects the subclass and
                        // is not copied into any field.
                        objectType = TypeAdapters.STRING.read(in);
                        break;

                    case "productId":
                        obj.put("productId", TypeAdapters.STRING.read(in));
                        break;

                    case "productType":
                        obj.put("productType", productTypeAdapter.read(in));
                        break;

                    case "price":
                        obj.put("price", priceAdapter.read(in));
                        break;

                    case "fullPrice":
                        obj.put("fullPrice", priceAdapter.read(in));
                        break;

                    case "purchaseStatus":
                        obj.put("purchaseStatus", purchaseStatusAdapter.read(in));
                        break;

                    case "fileId":
                        // Numbers and flags are boxed when stored (Integer here, Long for the
                        // dates, Boolean for the flags), and the casts further down rely on
                        // exactly these types.
                        obj.put("fileId", KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, 0));
                        break;

                    case "ppvModuleId":
                        obj.put("ppvModuleId", TypeAdapters.STRING.read(in));
                        break;

                    case "isSubscriptionOnly":
                        obj.put("isSubscriptionOnly", KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, false));
                        break;

                    case "subscriptionId":
                        obj.put("subscriptionId", TypeAdapters.STRING.read(in));
                        break;

                    case "collectionId":
                        obj.put("collectionId", TypeAdapters.STRING.read(in));
                        break;

                    case "prePaidId":
                        obj.put("prePaidId", TypeAdapters.STRING.read(in));
                        break;

                    case "purchaseUserId":
                        obj.put("purchaseUserId", TypeAdapters.STRING.read(in));
                        break;

                    case "purchasedMediaFileId":
                        obj.put("purchasedMediaFileId", KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, 0));
                        break;

                    case "startDate":
                        obj.put("startDate", KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, 0L));
                        break;

                    case "endDate":
                        obj.put("endDate", KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, 0L));
                        break;

                    case "discountEndDate":
                        obj.put("discountEndDate", KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, 0L));
                        break;

                    case "firstDeviceName":
                        obj.put("firstDeviceName", TypeAdapters.STRING.read(in));
                        break;

                    case "isInCancelationPeriod":
                        obj.put("isInCancelationPeriod", KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, false));
                        break;

                    case "ppvProductCode":
                        obj.put("ppvProductCode", TypeAdapters.STRING.read(in));
                        break;

                    // An unrecognised key has its whole value skipped, nested objects included, so
                    // the reader stays aligned on the next name.
                    default:
                        in.skipValue();
                        break;
                }
            }

            in.endObject();

            // A missing or empty objectType returns null only after the whole object has been
            // consumed, so a caller reading a surrounding array keeps its place.
            if (!TextUtils.isEmpty(objectType)) {
                ProductBase temp = null;

                switch (objectType) {
                    // A collection price gets only the shared fields; any PPV or date keys
                    // collected above are dropped.
                    case "KalturaCollectionPrice":
                        temp = new ProductEntry();
                        populateProduct(temp,
                                        obj);

                        break;

                    case "KalturaSubscriptionPrice":
                        temp = new ProductEntryWithEndDate();
                        populateProduct(temp,
                                        obj);

                        // Of the extra keys, endDate is the only one applied to a subscription
                        // price.
                        if (obj.get("endDate") != null) {
                            ((ProductEntryWithEndDate) temp).endDate = (Long) obj.get("endDate");
                        }
                        break;

                    case "KalturaPpvPrice":
                        temp = new PurchasedProduct();
                        populateProduct(temp,
                                        obj);

                        // Each PPV-only field is set only when its key was present with a non-null
                        // value, so absent keys, and string keys whose JSON value was null, leave
                        // the PurchasedProduct's own initial values in place.
                        if (obj.get("fileId") != null) {
                            ((PurchasedProduct) temp).fileId = (Integer) obj.get("fileId");
                        }
                        if (obj.get("ppvModuleId") != null) {
                            ((PurchasedProduct) temp).ppvModuleId = (String) obj.get("ppvModuleId");
                        }
                        // The JSON key isSubscriptionOnly fills subscriptionOnly, and
                        // isInCancelationPeriod further down fills inCancelationPeriod.
                        if (obj.get("isSubscriptionOnly") != null) {
                            ((PurchasedProduct) temp).subscriptionOnly = (Boolean) obj.get("isSubscriptionOnly");
                        }
                        if (obj.get("subscriptionId") != null) {
                            ((PurchasedProduct) temp).subscriptionId = (String) obj.get("subscriptionId");
                        }
                        if (obj.get("collectionId") != null) {
                            ((PurchasedProduct) temp).collectionId = (String) obj.get("collectionId");
                        }
                        if (obj.get("prePaidId") != null) {
                            ((PurchasedProduct) temp).prePaidId = (String) obj.get("prePaidId");
                        }
                        if (obj.get("purchaseUserId") != null) {
                            ((PurchasedProduct) temp).purchaseUserId = (String) obj.get("purchaseUserId");
                        }
                        if (obj.get("purchasedMediaFileId") != null) {
                            ((PurchasedProduct) temp).purchasedMediaFileId = (Integer) obj.get("purchasedMediaFileId");
                        }
                        if (obj.get("startDate") != null) {
                            ((PurchasedProduct) temp).startDate = (Long) obj.get("startDate");
                        }
                        if (obj.get("endDate") != null) {
                            ((PurchasedProduct) temp).endDate = (Long) obj.get("endDate");
                        }
                        if (obj.get("discountEndDate") != null) {
                            ((PurchasedProduct) temp).discountEndDate = (Long) obj.get("discountEndDate");
                        }
                        if (obj.get("firstDeviceName") != null) {
                            ((PurchasedProduct) temp).firstDeviceName = (String) obj.get("firstDeviceName");
                        }
                        if (obj.get("isInCancelationPeriod") != null) {
                            ((PurchasedProduct) temp).inCancelationPeriod = (Boolean) obj.get("isInCancelationPeriod");
                        }
                        if (obj.get("ppvProductCode") != null) {
                            ((PurchasedProduct) temp).ppvProductCode = (String) obj.get("ppvProductCode");
                        }
                        break;

                    // An unrecognised objectType leaves temp null, so null is returned just as for
                    // a missing type.
                    default:
                        break;
                }

                return temp;
            }
        } else {
            // Arrays, strings, numbers and booleans are skipped whole and produce null.
            in.skipValue();
        }

        return null;
    }

    // Copies the five fields held on ProductBase; keys missing from the map, or mapped to null,
    // leave the target's current value untouched. The map must hold the types read puts there,
    // otherwise these casts throw ClassCastException.
    public final void populateProduct(final ProductBase product,
                                      final Map<String, Object> obj) {
        if (obj.get("productId") != null) {
            product.productId = (String) obj.get("productId");
        }

        if (obj.get("productType") != null) {
            product.productType = (EntitlementType) obj.get("productType");
        }

        if (obj.get("price") != null) {
            product.price = (ProductPrice) obj.get("price");
        }

        if (obj.get("fullPrice") != null) {
            product.fullPrice = (ProductPrice) obj.get("fullPrice");
        }

        if (obj.get("purchaseStatus") != null) {
            product.purchaseStatus = (PurchaseStatus) obj.get("purchaseStatus");
        }
    }


}
