package app.phoenix.model.profile;

import java.util.ArrayList;

/**
 * Asks the server for extra data with the requested objects: one item per kind of data.
 */
public class ResponseProfile {

    public ArrayList<ResponseProfileItem> items;
}
