/*
 * ArrayList subclass giving Gson the MediaPurchase element type for recording arrays.
 */
package app.response;

import java.util.ArrayList;

public class RecordingList extends ArrayList<MediaPurchase> {}
