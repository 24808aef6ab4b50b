package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config2.ConfigHolder;
import app.channels.PagedContentLoader;
import app.model2.MenuCategory2;
import app.model2.SerializableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This model class describes a menu element.
 */
public class MenuItemType extends SerializableModel {
    /**
     * Regex for a literal pipe; used with String.split, which takes a pattern.
     */
    public static final String SPLIT_URL = "\\|";
    public static final String SPLIT_MULTIFIELD = "&";
    public static final String MULTIFIELD_GENRE_IDENTIFIER = "genre=";
    /**
     * Regex for a literal asterisk, the wildcard in genre filters.
     */
    public static final String MULTIFIELD_GENRE_REPLACEMENT = "\\*";

    public ItemType type = ItemType.UNKNOWN;
    public String alias, param, image, parentalRating;
    public List<GenreDescription> genreDescriptionList = new ArrayList<>();

    public MenuItemType() {

    }

    /**
     * For ordinal 3 the whole value becomes the alias unparsed; every other type goes through the
     * pipe-separated parser.
     */
    public MenuItemType(MenuCategory2 tier, String value) {
        // Configuration types are told apart by their ordinal
        switch (tier.ordinal()) {
            case 3:
                type = ItemType.EPG_FILTERS;
                this.alias = value;
                break;
            default: {
                getMenuItemType(value);
                break;
            }
        }
    }

    public MenuItemType(String value) {
        getMenuItemType(value);
    }

    /**
     * Method to parse the genre description string, to retrieve the genre description object including min value and max value
     *
     * @param mGenreDescription genre description string. An example is "Bro*". The genre will be retrieved between Bro0 and BroF, to include all genres starting with "Bro"
     * @return a {@link GenreDescription} containing the genre description object that includes the minimum genre value and the maximum genre value
     */
    private GenreDescription getGenreDescription(String mGenreDescription) {
        if (!TextUtils.isEmpty(mGenreDescription)) {
            // A wildcard becomes 0 for the lower bound and F for the upper, for example "Bro*"
            // gives Bro0 to BroF.
            String mMinGenre = mGenreDescription.replaceAll(MULTIFIELD_GENRE_REPLACEMENT, "0");
            String mMaxGenre = mGenreDescription.replaceAll(MULTIFIELD_GENRE_REPLACEMENT, "F");
            return new GenreDescription(mMinGenre, mMaxGenre);
        }
        return null;
    }

    /**
     * @param imageType image type
     * @param assetType asset type of the object
     * @param width     image width
     * @param height    image height
     * @return String containing the image URL, with the resolution built from width and height
     */
    public String getImageURL(ImageType imageType, String assetType, int width, int height) {
        if (!TextUtils.isEmpty(image)) {
            // Width and height are joined with no separator, for example 1280 and 800 give
            // "1280800".
            return getImageURL(imageType, assetType, width + "" + height);
        }
        return null;
    }

    /**
     * To retrieve the image URL
     *
     * @param imageType  image type
     * @param assetType  asset type of the object
     * @param resolution resolution placed in the image URL template
     * @return String containing the image URL, or null if no prefix or image is configured
     */
    private String getImageURL(ImageType imageType, String assetType, String resolution) {

        if (TextUtils.isEmpty(image))
            return null;

        // Without this configured prefix no URL is built at all, even when an image template is
        // set.
        String pre = ConfigHolder.getProperties().getProperty("RailLogoImagesPrefix");
        String con = null;

        if (!TextUtils.isEmpty(pre)) {

            switch (imageType) {
                case Rail:
                    con = "M";
                    break;

                case Background:
                    con = "B";
                    break;

                case MenuImageInFocus:
                    con = "MINF";
                    break;

                case MenuImageOutOfFocus:
                    con = "MOOF";
                    break;

                case Card:
                    // Card falls through into default; it already has its code, so the result is
                    // the same.
                    con = "C";
                default:
                    break;
            }

        } else return null;

        // The template's $1 is replaced by the image kind code, $2 by the resolution and $3 by the
        // asset type; $3 is left in place when no asset type is given.
        String _image = pre + (TextUtils.isEmpty(assetType)
                ? image
                .replace("$1", con)
                .replace("$2", resolution)
                : image
                .replace("$1", con)
                .replace("$2", resolution)
                .replace("$3", assetType)
        );

        return _image;
    }

    /**
     * To retrieve the image URL, with DEFAULT assetType parameter, based on channels with 1280800 or 246246 images
     *
     * @param imageType image type
     * @param assetType asset type of the object
     * @return String containing the image URL
     */
    public String getImageURL(ImageType imageType, String assetType) {
        if (TextUtils.isEmpty(image)) return null;

        switch (imageType) {
            case Background:
                // Background images ask for 1280x800, every other kind for 246x246, written as
                // concatenated digits.
                return getImageURL(imageType, assetType, "1280800");

            default:
                return getImageURL(imageType, assetType, "246246");
        }
    }

    private void getMenuItemType(String value) {
        if (TextUtils.isEmpty(value)) return;
        // Format is type|alias|param|image|parentalRating|multifield; when the first token is not
        // a known type identifier the whole string is taken as a KALTURA entry starting at the
        // alias.
        String[] results = value.trim().split(SPLIT_URL);
        type = getType(results[0]);
        if (type != ItemType.UNKNOWN) {
            if (results.length > 1) {
                String[] newResults = Arrays.copyOfRange(results, 1, results.length);
                parseUrlValues(newResults);
            }
        } else {
            type = ItemType.KALTURA;
            parseUrlValues(results);
        }
    }

    private ItemType getType(String param) {
        // An empty or "null" first token means KALTURA, so the rest is still shifted past the type
        // slot.
        if (TextUtils.isEmpty(param) || param.toLowerCase().equals("null"))
            return ItemType.KALTURA;
        for (ItemType v : ItemType.values()) {
            if (param.equalsIgnoreCase(v.identifier)) {
                return v;
            }
        }
        return ItemType.UNKNOWN;
    }

    private void parseMultiField(String value) {
        if (TextUtils.isEmpty(value))
            return;
        // Only "genre=" entries are kept; other ampersand-separated fields are ignored.
        String[] results = value.split(SPLIT_MULTIFIELD);
        for (String param : results) {
            if (!TextUtils.isEmpty(param) && param.startsWith(MULTIFIELD_GENRE_IDENTIFIER)) {
                // replace removes every "genre=" in the entry, not only the leading one.
                GenreDescription genreDescription = getGenreDescription(param.replace(MULTIFIELD_GENRE_IDENTIFIER, ""));
                if (genreDescription != null) {
                    genreDescriptionList.add(genreDescription);
                }
            }
        }
    }

    private void parseUrlValues(String[] results) {
        if (results.length > 0) {
            // The alias is taken even when empty; the later fields are set only when not empty, so
            // earlier values survive.
            alias = results[0];
        }
        if (results.length > 1) {
            if (!TextUtils.isEmpty(results[1])) {
                param = results[1];
            }
        }
        if (results.length > 2) {
            if (!TextUtils.isEmpty(results[2])) {
                image = results[2];
            }
        }
        if (results.length > 3) {
            if (!TextUtils.isEmpty(results[3])) {
                parentalRating = results[3];
            }
        }
        if (results.length > 4) {
            if (!TextUtils.isEmpty(results[4])) {
                parseMultiField(results[4]);
            }
        }
    }

    public boolean isValid() {
        if (type == ItemType.UNKNOWN) {
            return false;
        }
        // These types need a real alias; an empty alias or the text "null" makes the item invalid.
        if ((type.equals(ItemType.EXTERNAL) || type.equals(ItemType.KALTURA) || type.equals(ItemType.KSQL)) &&
                (TextUtils.isEmpty(alias) || alias.toLowerCase().equals("null"))) {
            return false;
        }
        return true;
    }

    /**
     * @return True if is a recommendation type request
     */
    public boolean isRecommendationRequest() {
        return recommendationsRequests().contains(type);
    }

    /**
     * @return ItemTypes contains the recommendation
     */
    public static List<ItemType> recommendationsRequests() {
        // Returns a new list on each call.
        return Arrays.asList(ItemType.EXTERNAL,
                ItemType.EXTERNAL_SEARCH);
    }

    @Override
    @NonNull
    public String toString() {
        return "MenuItemType{" +
                "type=" + type +
                ", alias='" + alias + '\'' +
                ", param='" + param + '\'' +
                ", image='" + image + '\'' +
                ", parentalRating='" + parentalRating + '\'' +
                '}';
    }

    /**
     * Predefined item types for this app implementation.
     */
    public enum ItemType {
        KALTURA("Kaltura"), EXTERNAL("External"), RECENT_SEARCH("recentSearches"), EXTERNAL_SEARCH("ExternalSearch"),
        RECORDED("recordings"), CONTINUE_WATCHING("continueWatching"), SCHEDULED("scheduleRecordings"),
        PURCHASES_RENTALS("rentals"), WISHLIST("wishlist"), SUBSCRIPTIONS("subscriptions"),
        DOWNLOADS("downloads"), KSQL("KSQL"), KIDS_SUBSCRIPTIONS("KidsSubscriptions"),
        KIDS_REC_RENTALS("KidsRecRentals"), EPG_FILTERS, UNKNOWN,
        RECORDING_ALPHABETIC("abc"), RECORDING_GENRE("genreDescriptor"),
        RECORDING_RECORDING("recording"), RECORDING_UNWATCHED("unwatched"),
        RECORDING_SCHEDULED("scheduledRecordings"), MYTV_ADULT("Adults"),
        MYTV_ADULT_CONTENTS("Adult_contents"), MYTV_ADULT_CONTENTS_RECORDED("Adult_recordings"),
        MYTV_ADULT_CONTENTS_WISHLIST("Adult_wishlist"), MYTV_ADULT_CONTENTS_RENTALS("Adult_rentals"),
        MYTV_ADULT_CONTENTS_SCHEDULED("Adult_scheduleRecordings");

        ItemType() {
        }

        ItemType(String key) {
            this.identifier = key;
        }

        public String identifier;
    }

    /**
     * Image kinds, each mapped to a code in the image URL template.
     */
    public enum ImageType {
        Rail,
        Background,
        MenuImageInFocus,
        MenuImageOutOfFocus,
        Card,
    }

    /**
     * Known aliases that can be resolved from the alias value.
     */
    public enum TranslatedAlias {
        KidsFavourites,
        KidsRecommendations,
        KidsCharacters,
        KidsChannels,
        KidsThemes,
        KidsGenres,
        Downloads,
    }

    /**
     * Add or update an element inside the URL param
     * This method will append the loader key name with the given value
     *
     * @param key   loader parameter key
     * @param value value to append
     * @see PagedContentLoader.ParamKey
     */
    public void addOrUpdateValueParam(PagedContentLoader.ParamKey key, String value) {

        // A null param is treated as empty, so a first insert yields a leading "&", for example
        // "&key=value".
        if (param == null)
            param = "";

        String[] params = param.split("&");

        StringBuilder builder = new StringBuilder();
        boolean paramExists = false;

        for (int i = 0; i < params.length; i++) {
            // Matches by prefix, so a key whose name begins another key's name replaces that other
            // entry too, and every matching entry is replaced.
            if (!TextUtils.isEmpty(params[i]) && params[i].startsWith(key.paramName)) {
                params[i] = key.paramName + value;
                paramExists = true;
            }
            builder.append(params[i]);
            if (i < (params.length - 1)) {
                builder.append("&");
            }
        }
        if (!paramExists) {
            builder.append("&").append(key.paramName).append(value);
        }

        if (!param.equals(builder.toString())) {
            param = builder.toString();
        }
    }

    /**
     * Picks only required parameters.
     * A parameter is only selected if it is prepended with a provided key
     *
     * @param urlQues keys desired.
     */
    public void selectKnownParams(String url, PagedContentLoader.ParamKey... urlQues) {
        ArrayList<String> params = new ArrayList<>();
        // A null url leaves param untouched; otherwise param is rebuilt only from the requested
        // keys, in the order of urlQues.
        if (url == null)
            return;
        Collections.addAll(params, url.split("&"));
        StringBuilder builder = new StringBuilder();
        if (!params.isEmpty()) {
            for (PagedContentLoader.ParamKey key : urlQues) {
                for (int i = 0; i < params.size(); i++) {
                    if (params.get(i).startsWith(key.paramName)) {
                        // A separator goes before every selected entry except the first.
                        if (builder.length() > 0) {
                            builder.append("&");
                        }
                        builder.append(params.get(i));
                        break;
                    }
                }
            }
            param = builder.toString();
        }
    }

    /**
     * Searches for the given key name value in the 'param' string parameter
     *
     * @param key Key enum to search in the param String parameter
     * @return String value found
     */
    public String getKnownParam(PagedContentLoader.ParamKey key) {
        if (param != null) {
            String result;
            ArrayList<String> params = new ArrayList<>();
            Collections.addAll(params, param.split("&"));
            if (!params.isEmpty()) {
                for (String param : params) {
                    if (param.startsWith(key.paramName)) {
                        // replace drops every occurrence of the key name, not only the prefix.
                        result = param.replace(key.paramName, "");
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return Alias translation key
     */
    public TranslatedAlias getTranslatedAlias() {
        if (!TextUtils.isEmpty(alias)) {
            try {
                // Alias must match the constant name exactly, including case; anything else gives
                // null.
                return TranslatedAlias.valueOf(alias);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
