/*
 * Declares a ThirdPartyAppLoader subclass with no members, so it behaves exactly like its parent.
 */
package app.cache;

import app.channels.ThirdPartyAppLoader;

public class CacheRepositories extends ThirdPartyAppLoader {
}
