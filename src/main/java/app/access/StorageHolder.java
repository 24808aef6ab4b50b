/*
 * Lazily creates a single holder on first access and hands every caller the one TvDatabase built
 * with that holder.
 */
package app.access;

import app.catalog.store.TvDatabase;

public class StorageHolder {

	public static StorageHolder instance;
	public TvDatabase storage = new TvDatabase();

	public static TvDatabase getStorage() {
		return (StorageHolder.getInstance().storage);
	}

	public static StorageHolder getInstance() {
		if (instance == null) {
			instance = new StorageHolder();
		}
		return instance;
	}
}
