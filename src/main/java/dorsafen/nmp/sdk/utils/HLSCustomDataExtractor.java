package dorsafen.nmp.sdk.utils;

import java.util.List;

/**
 * Picks the wanted custom tags out of an HLS metadata string such as "#custom_data1=value1
 * #custom_data2=value2".
 */
public class HLSCustomDataExtractor {

    private final String timestamp;
    private final String tagText;
    private final List<String> tags;

    public HLSCustomDataExtractor(String timestamp, String tagText, List<String> tags) {
        this.timestamp = timestamp;
        this.tagText = tagText;
        this.tags = tags;
    }

    /**
     * The timestamp followed by the matching "#name=value" entries, separated by spaces; empty
     * when no entry matches.
     */
    public String parse() {
        StringBuilder matched = new StringBuilder();
        if (tagText != null && tags != null) {
            for (String entry : tagText.split("\\s+")) {
                String name = entry.startsWith("#") ? entry.substring(1) : entry;
                int equals = name.indexOf('=');
                if (equals >= 0) {
                    name = name.substring(0, equals);
                }
                if (!name.isEmpty() && tags.contains(name)) {
                    matched.append(' ').append(entry);
                }
            }
        }
        return matched.length() == 0 ? "" : timestamp + matched;
    }
}
