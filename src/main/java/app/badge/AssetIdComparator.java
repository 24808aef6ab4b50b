/*
 * Orders Asset items by integer id, in a direction fixed when the comparator is built.
 */
package app.badge;

import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.Comparator;

/**
 * Comparator for sorting Asset items by their id.
 */
public final class AssetIdComparator implements Comparator<Asset> {
  public final boolean ascending;


  public AssetIdComparator(final boolean ascending) {
    this.ascending = ascending;
  }


  @Override
  public int compare(final Asset entry1, final Asset entry2) {
    // Ids 3 and 7 give -4 ascending and 4 descending.
    return ascending ? (entry1.id - entry2.id) : (entry2.id - entry1.id);
  }
}
