package h.b;

/**
 * The fields of the stored RailInfo (SearchResult), as its model class and its generated proxy implement them.
 */
public interface RailInfoRealmProxyInterface {
    String getRailId();
    void setRailId(String value);
    Integer getStartIndex();
    void setStartIndex(Integer value);
    Integer getEndIndex();
    void setEndIndex(Integer value);
    Integer getCount();
    void setCount(Integer value);
    String getRailName();
    void setRailName(String value);
}
