/*
 * Declares no fields of its own; every field comes from ProductBase.
 */
package product.price;

public class ProductEntry extends ProductBase {

}
