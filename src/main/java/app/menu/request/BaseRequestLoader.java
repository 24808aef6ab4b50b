/*
 * Declares a PageLoaderBase subclass that adds no members, so it inherits only loadWithDelay.
 */
package app.menu.request;

import app.menu.loader.PageLoaderBase;

public class BaseRequestLoader extends PageLoaderBase {
}
