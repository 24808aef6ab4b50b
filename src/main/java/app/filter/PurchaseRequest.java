/*
 * Request body that puts a filter-typed object under the purchase key, written with its runtime
 * subclass fields.
 */
package app.filter;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.PhoenixRequest;

public class PurchaseRequest extends PhoenixRequest {
    @SerializedName(value = "purchase") public BaseFilter purchase;
}
