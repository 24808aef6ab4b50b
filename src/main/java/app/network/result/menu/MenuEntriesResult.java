package app.network.result.menu;

/**
 * Event telling that the request with the given id has finished, so a request waiting for it
 * (MenuCategoriesRequest) reloads the menu entries.
 */
public class MenuEntriesResult {

    /** Id of the finished request. */
    public String id;
}
