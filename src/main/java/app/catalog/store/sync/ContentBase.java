/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.catalog.store.sync;

public abstract class ContentBase {
}
