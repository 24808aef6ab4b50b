/*
 * Converts catalog model values to and from flat strings so each can be stored in one text field.
 * Asset maps go through Gson JSON. Content kinds, permission flags, pictures, rating properties
 * and string maps use a hand-rolled layout where "::" separates the fields of a record and ";;"
 * ends each record. Every parser splits with splitByDelimiter, which drops empty pieces, and skips
 * records it cannot read instead of failing. Each serializer writes the layout its matching parser
 * reads.
 */
package app.catalog.store;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.PictureObject;

import app.model2.ImageType;
import app.model2.PlaybackPermission;
import app.model2.RatingSource2;
import app.model2.TransmissionType;
import app.model2.VideoQuality;
import app.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StoreConverters {
    /**
     * Gson needs the full generic type, which erasure removes at runtime. The anonymous TypeToken
     * subclass keeps Map<VideoQuality, List<AssetFile>> so the JSON can be read back as that type.
     */
    public static final Type MAP_TYPE = new TypeToken<Map<VideoQuality, List<AssetFile>>>(){}.getType();

    public static Map<VideoQuality, List<AssetFile>> deserializeAssetMap(final String input) {
        // Null or empty text gives a new empty map. This pairs with serializeAssetMap, which
        // writes an empty string for a null or empty map.
        if (TextUtils.isEmpty(input))
            return new HashMap<>();
        return GsonUtils.fromString(input, MAP_TYPE);
    }

    public static String serializeAssetMap(final Map<VideoQuality, List<AssetFile>> input) {
        if (input == null || input.isEmpty())
            return "";
        return GsonUtils.toJson(input);
    }

    public static List<TransmissionType> parseContentKinds(final String contentKinds)
    {
        List<TransmissionType> result = new ArrayList<>();

        // The result is never empty: missing input, or input where no name matches a
        // TransmissionType constant, yields the single entry UNKNOWN.
        if (TextUtils.isEmpty(contentKinds)) {
            result.add(TransmissionType.UNKNOWN);
        } else {
            final List<String> transmissionTypes = splitByDelimiter(contentKinds, "::");
            for (String typeName : transmissionTypes) {
                try {
                    // valueOf needs an exact, case-sensitive constant name and throws otherwise.
                    // Such names are skipped and the valid ones are kept in input order.
                    result.add(TransmissionType.valueOf(typeName));
                } catch (Exception ignored) {}
            }

            if (result.isEmpty())
                result.add(TransmissionType.UNKNOWN);
        }
        return result;
    }

    public static Map<PlaybackPermission, Boolean> parseFlagMap(final String input) {
        Map<PlaybackPermission, Boolean> result = new HashMap<>();
        if (TextUtils.isEmpty(input))
            return result;

        List<String> allFlags = splitByDelimiter(input, ";;");
        for (String flag : allFlags) {
            List<String> fields = splitByDelimiter(flag, "::");
            // A record with an empty side, such as "X::", splits into one field and is dropped, as
            // is one with extra "::" parts. If a permission repeats, the later record wins.
            if (fields.size() == 2) {
                try {
                    PlaybackPermission type = PlaybackPermission.valueOf(fields.get(0));
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // text becomes false rather than being rejected.
                    Boolean isPermitted = Boolean.valueOf(fields.get(1));
                    result.put(type, isPermitted);
                } catch (Exception ignored) {}
            }
        }

        return result;
    }

    public static String serializeFlagMap(final Map<PlaybackPermission, Boolean> input) {
        if (input == null || input.isEmpty())
            return "";

        StringBuilder builder = new StringBuilder();
        // Entries are written in the map's iteration order, each as KEY::value;;, which
        // parseFlagMap reads back in any order.
        for (Map.Entry<PlaybackPermission, Boolean> pair : input.entrySet()) {
            builder.append(pair.getKey());
            builder.append("::");
            builder.append(pair.getValue());
            builder.append(";;");
        }
        return builder.toString();
    }

    public static String hashGenres(final List<String> genres)
    {
        // if no genres - set static identifiable value
        if (genres == null || genres.isEmpty())
            return "EMPTY_GENRE_HASH_VALUE";

        // Each non-empty genre adds its String.hashCode followed by "::", so ["a", "b"] gives
        // "::97::98::". List order changes the result, and a list of only empty strings gives
        // "::".
        StringBuilder result = new StringBuilder("::");
        for (String g : genres) {
            if (!TextUtils.isEmpty(g)) {
                result.append(g.hashCode());
                result.append("::");
            }
        }
        return result.toString();
    }

    public static MenuItemType.ItemType parseMenuItemType(final String input) {
        // Returns null, not a default, for empty input or a name that is not an ItemType constant.
        MenuItemType.ItemType result = null;
        try {
            if (!TextUtils.isEmpty(input))
                result = MenuItemType.ItemType.valueOf(input);
        } catch (IllegalArgumentException ignored) {}
        return result;
    }

    public static Map<ImageType, List<PictureObject>> parsePictureMap(final String input)
    {
        Map<ImageType, List<PictureObject>> result = new HashMap<>();

        // All nine image types get empty lists before parsing, so callers can get and add to any
        // of them without a null check, even for empty input.
        result.put(ImageType.POSTER,                new ArrayList<>());
        result.put(ImageType.BANNER,                new ArrayList<>());
        result.put(ImageType.FOLDER,                new ArrayList<>());
        result.put(ImageType.FOLDER_BACKGROUND,     new ArrayList<>());
        result.put(ImageType.CHANNEL_LOGO,          new ArrayList<>());
        result.put(ImageType.CHANNEL_LOGO_COLORED,  new ArrayList<>());
        result.put(ImageType.BACKGROUND,            new ArrayList<>());
        result.put(ImageType.CHROMECAST_BACKGROUND, new ArrayList<>());
        result.put(ImageType.SPRITE,                new ArrayList<>());

        if (TextUtils.isEmpty(input))
            return result;

        // Each record is url::width::height::ratio::TYPE. A record is not added to any list if a
        // field is missing, a number fails to parse, or the type is not an ImageType name.
        final List<String> pictures = splitByDelimiter(input, ";;");
        for (String pict : pictures) {
            if (TextUtils.isEmpty(pict))
                continue;

            final List<String> fields = splitByDelimiter(pict, "::");
            PictureObject p = null;
            try {
                p = new PictureObject();
                p.url = fields.get(0);
                p.width = Integer.parseInt(fields.get(1));
                p.height = Integer.parseInt(fields.get(2));
                p.ratio = Double.parseDouble(fields.get(3));

                try {
                    ImageType type = ImageType.valueOf(String.valueOf(fields.get(4)));
                    switch (type) {
                        case POSTER:
                            result.get(ImageType.POSTER).add(p);
                            break;
                        case BANNER:
                            result.get(ImageType.BANNER).add(p);
                            break;
                        case BACKGROUND:
                            result.get(ImageType.BACKGROUND).add(p);
                            break;
                        case CHROMECAST_BACKGROUND:
                            result.get(ImageType.CHROMECAST_BACKGROUND).add(p);
                            break;
                        case FOLDER:
                            result.get(ImageType.FOLDER).add(p);
                            break;
                        case FOLDER_BACKGROUND:
                            result.get(ImageType.FOLDER_BACKGROUND).add(p);
                            break;
                        case SPRITE:
                            result.get(ImageType.SPRITE).add(p);
                            break;
                        case CHANNEL_LOGO:
                            result.get(ImageType.CHANNEL_LOGO).add(p);
                            break;
                        case CHANNEL_LOGO_COLORED:
                            result.get(ImageType.CHANNEL_LOGO_COLORED).add(p);
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    fields.get(4);
                }

            } catch (Exception ignored) {}
        }

        return result;
    }

    public static String serializePictureMap(final Map<ImageType, List<PictureObject>> input) {
        // Only null is checked here; an empty map falls through the loop and also yields an empty
        // string.
        if (input == null)
            return "";

        StringBuilder result = new StringBuilder();
        // The map key becomes each picture's type field, and Double.toString writes a ratio such
        // as 1.5 as "1.5" for parseDouble. Keys with empty lists write nothing, and parsing
        // restores them as empty lists.
        for (Map.Entry<ImageType, List<PictureObject>> entry : input.entrySet()) {
            for (PictureObject value : entry.getValue()) {
                result.append(value.url);
                result.append("::");
                result.append(value.width);
                result.append("::");
                result.append(value.height);
                result.append("::");
                result.append(value.ratio);
                result.append("::");
                result.append(entry.getKey().toString());
                result.append(";;");
            }
        }
        return result.toString();
    }

    public static Map<RatingSource2, String> parseItemPropertyMap(final String input)
    {
        Map<RatingSource2, String> result = new HashMap<>();
        if (TextUtils.isEmpty(input))
            return result;

        List<String> allItems = splitByDelimiter(input, ";;");
        for (String item : allItems) {
            List<String> itemFields = splitByDelimiter(item, "::");
            // Only records with exactly a source name and a non-empty rating are kept; a rating
            // containing "::" splits into extra fields, and the record is dropped.
            if (itemFields.size() == 2) {
                try {
                    RatingSource2 source = RatingSource2.valueOf(itemFields.get(0));
                    String rating = itemFields.get(1);
                    result.put(source, rating);
                } catch (Exception ignored) {}
            }
        }
        return result;
    }

    public static String serializeItemPropertyMap(final Map<RatingSource2, String> input) {
        if (input == null || input.isEmpty())
            return "";

        StringBuilder result = new StringBuilder();
        // Written as SOURCE::rating;; records in the map's iteration order, the layout
        // parseItemPropertyMap reads.
        for (Map.Entry<RatingSource2, String> pair : input.entrySet()) {
            result.append(pair.getKey());
            result.append("::");
            result.append(pair.getValue());
            result.append(";;");
        }
        return result.toString();
    }

    public static List<String> splitFields(final String input) {
        return splitByDelimiter(input, "::");
    }

    /**
     * Splits on every delimiter but keeps only non-empty pieces. For "a::::b::" the loop finds
     * delimiters at 1, 3 and 6, adds "a", skips the empty piece at 3, and adds "b". The tail check
     * then finds nothing after index 8, giving [a, b]. Null or empty input gives an empty list.
     */
    public static List<String> splitByDelimiter(final String input, final String delimiter) {
        final List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(input)) {
            // The delimiter must not be empty: indexOf would then match at startIndex every time,
            // and startIndex would never advance.
            final int delimiterLen = delimiter.length();
            int startIndex = 0;
            int fieldIndex = 0;

            // check next delimiter index to see if additional data available for the current field
            while ((fieldIndex = input.indexOf(delimiter, startIndex)) != -1) {
                // add new field to the result list
                if (startIndex != fieldIndex)
                    result.add(input.substring(startIndex, fieldIndex));
                // continue to search from position after the next delimiter
                startIndex = fieldIndex + delimiterLen;
            }

            // if there is data in the field (there is no delimiter at the end of the content)
            if (startIndex < input.length())
                result.add(input.substring(startIndex));
        }
        return result;
    }

    public static String joinFields(final List<String> fields) {
        if (fields == null)
            return "";

        StringBuilder result = new StringBuilder();
        // Every field, the last included, is followed by "::". splitByDelimiter ignores that
        // trailing marker but also drops empty fields, so ["a", "", "b"] comes back as [a, b].
        for (String field : fields) {
            result.append(field);
            result.append("::");
        }

        return result.toString();
    }

    public static Map<String, String> parseStringMap(final String input)
    {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(input))
            return result;

        final List<String> allItems = splitByDelimiter(input, ";;");
        for (String item : allItems) {
            List<String> itemFields = splitByDelimiter(item, "::");
            // Keys and values must be non-empty and free of "::", or the record is dropped; a
            // repeated key keeps its last value.
            if (itemFields.size() == 2) {
                try {
                    result.put(itemFields.get(0), itemFields.get(1));
                } catch (Exception ignored) {}
            }
        }

        return result;
    }

    public static String serializeStringMap(final Map<String, String> input) {
        if (input == null || input.isEmpty())
            return "";

        StringBuilder result = new StringBuilder();
        // Written as key::value;; records in the map's iteration order, the layout parseStringMap
        // reads.
        for (Map.Entry<String, String> pair : input.entrySet()) {
            result.append(pair.getKey());
            result.append("::");
            result.append(pair.getValue());
            result.append(";;");
        }
        return result.toString();
    }
}
