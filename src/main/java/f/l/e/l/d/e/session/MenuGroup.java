/*
 * Menu block of a given type and its items.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup {
    @SerializedName("ID")         public int            menuId;
    @SerializedName("Type")       public MenuType       menuType;
    /**
     * Starts as an empty list, so it stays non-null when the MenuItems key is absent.
     */
    @SerializedName("MenuItems")  public List<MenuItem2> menuItems = new ArrayList<>();
}
