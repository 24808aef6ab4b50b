/*
 * Combines two stream values by mapping the stored folders into the incoming map using the menu
 * result, then returns that same map instance.
 */
package app.channels;

import app.network.result.MenuResult;

import io.reactivex.functions.BiFunction;

import java.util.List;
import java.util.Map;

public final class MapMerger implements BiFunction {
  public final List folders;

  public MapMerger(List list) {
    this.folders = list;
  }

  @Override
  public final Object apply(Object obj, Object obj2) {
    MenuBuilder.mapFolderCategories(this.folders, (Map) obj, (MenuResult) obj2);
    return (Map) obj;
  }
}
