/*
 * Declares an empty interface with no methods, implemented by PageFilterLoader.
 */
package app.menu.loader;

public interface ListLoader {
}
