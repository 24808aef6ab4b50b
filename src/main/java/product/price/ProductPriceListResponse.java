/*
 * Response whose result is a paged list of ProductBase entries.
 */
package product.price;

import app.phoenix.model.ObjectResponse;

public class ProductPriceListResponse extends ObjectResponse<ProductPricePagedResponse> {

}
