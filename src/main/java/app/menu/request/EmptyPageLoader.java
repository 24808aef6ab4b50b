/*
 * Declares a PageLoaderBase subclass that implements ContentLoader and adds no members of its own.
 */
package app.menu.request;

import app.menu.loader.ContentLoader;
import app.menu.loader.PageLoaderBase;

public class EmptyPageLoader extends PageLoaderBase implements ContentLoader {
}
