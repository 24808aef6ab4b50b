/*
 * Pages are typed as ProductBase, so fields that only subclasses declare, such as endDate, are not
 * read here.
 */
package product.price;

import app.phoenix.model.PagedResult;

public class ProductPricePagedResponse extends PagedResult<ProductBase> {

}
