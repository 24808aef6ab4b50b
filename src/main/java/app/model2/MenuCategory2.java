package app.model2;

/**
 * The configured menu a category belongs to. MenuBuilder, MenuCategory, MenuItemType and
 * MenuContentLoader tell the menus apart by position: 0 on demand, 1 media library, 2 search,
 * 3 EPG filters, 4 EPG, 5 My TV, 6 recording filters, 7 continue watching, 8 up next,
 * 9 folders (pipe-separated folder codes), 10 bundles, 11 related content.
 */
public enum MenuCategory2 {
    VOD_CATEGORIES,
    MEDIA_LIBRARY_CATEGORIES,
    SEARCH_CATEGORIES,
    EPG_FILTER_CATEGORIES,
    EPG_CATEGORIES,
    MYTV_CATEGORIES,
    RECORDING_FILTERS,
    WN_CATEGORY,
    UP_NEXT_CATEGORIES,
    FOLDER_CATEGORIES,
    BUNDLE_CATEGORIES,
    RELATED_CATEGORIES
}
