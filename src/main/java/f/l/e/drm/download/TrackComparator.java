/*
 * Orders AccessibilityOption tracks field by field, using the configured TrackSortField list in
 * order; each later field only breaks ties left by the earlier ones.
 */
package f.l.e.drm.download;

import f.l.e.drm.model.AccessibilityOption;

import java.util.ArrayList;
import java.util.Comparator;

public final class TrackComparator implements Comparator {

    public final ArrayList<TrackSortField> sortFields;

    public TrackComparator(final ArrayList<TrackSortField> sortedFields) {
        this.sortFields = sortedFields;
    }

    @Override
    public int compare(Object o1, Object o2) {
        final AccessibilityOption track1 = (AccessibilityOption) o1;
        final AccessibilityOption track2 = (AccessibilityOption) o2;

        // An empty field list is filled with NAME in place, so the list passed to the constructor
        // grows on first use.
        if (sortFields.isEmpty()) {
            sortFields.add(TrackSortField.NAME);
        }

        int result = 0;
        // The copy is consumed from the front, so the i-th pass reads the i-th field; for example,
        // [LANGUAGE, NAME] compares "de" with "en" first and returns a negative result without
        // looking at names.
        final ArrayList<TrackSortField> list = new ArrayList<TrackSortField>(sortFields);
        for (int i = 0; i < sortFields.size(); i++) {
            switch (list.remove(0)) {
                case NAME:
                    result = track1.name.compareTo(track2.name);
                    break;
                case LANGUAGE:
                    result = track1.language.compareTo(track2.language);
                    break;
                case UI_LANGUAGE:
                    result = track1.getDisplayName().compareTo(track2.getDisplayName());
                    break;
                case ID:
                    result = track1.id.compareTo(track2.id);
                    break;
            }

            // stop at the first difference or after the last sort field
            if (result != 0 || i == sortFields.size() - 1) {
                break;
            }
        }

        return result;
    }
}
