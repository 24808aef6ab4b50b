/*
 * Menu entry with a name, a link, page and rule IDs and a culture, forming a tree through its
 * children.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuItem2 {
    @SerializedName("ID")         public int            id;
    @SerializedName("Name")       public String         name;
    @SerializedName("MenuType")   public MenuType       menuType;
    @SerializedName("URL")        public String         url;
    @SerializedName("PageID")     public int            pageId;
    @SerializedName("Culture")    public String         culture;
    @SerializedName("RuleID")     public int            ruleId;
    /**
     * Has no default, so it is null rather than empty for leaf items sent without the key.
     */
    @SerializedName("Children")   public List<MenuItem2> children;
}
