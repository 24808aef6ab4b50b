/*
 * Extends AccessControlManager with rating by profile age. evaluateRating runs an ordered chain of
 * checks (advisory, matched rating entity, raw numeric rating, the passed parental value, then the
 * default rating) and the first check that decides returns hide or show. The class also switches
 * off background lineup updates and user channel visibility and order, and turns the adult content
 * filter on. It rates channels by subscription, clears the channel, provider and app rating caches
 * before reloading the profile age, and blocks menu categories whose option is in the given list.
 */
package app.parental.rules;

import android.util.SparseArray;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption.Option;

import app.access.AccessControlManager;
import app.analytics.tracking.GdprHelper;
import app.config2.ConfigHolder;
import app.model2.RatingSource2;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentalFilter extends AccessControlManager {
    @Override
    public void initFeatures() {
        super.initFeatures();
        features.put(
                Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND.toString(),
                false);
        features.put(
                Feature.USER_CHANNEL_VISIBILITY.toString(),
                false);
        features.put(
                Feature.USER_CHANNEL_ORDER.toString(),
                false);
    }

    @Override
    public ParentalValueOption.Option evaluateRating(
            Map<RatingSource2, String> fields,
            ParentalValue parentalValue,
            boolean shouldRespectDefaultRating) {

        // -1 means no numeric rating has been read; the raw-rating step is skipped while it stays
        // -1.
        int rating = -1;

        // Check if advisory applies to the asset
        if (GdprHelper.getParentalValueForAdvisory(fields) != null) {
            return Option.hide;
        }

        // Check the asset parental rating from fields
        String fieldVal = null;
        ParentalValue fieldValue = null;
        if (fields != null) {
            fieldVal = fields.get(RatingSource2.PARENTAL_RATING);
            boolean isNew = GdprHelper.isNewParentalActivated(
                    ConfigHolder.getProperties());
            // The rating text is matched to a ParentalValue, and the lookup is told whether the
            // new parental scheme is active in the configuration properties.
            fieldValue = GdprHelper.findParentalValue(fieldVal, isNew, false);
        }
        int profileAge = getProfileAge();
        // An equivalent age of -1 shows the asset; otherwise the asset is hidden only when the age
        // is strictly above the profile age, e.g. age 16 with profile age 16 gives show.
        if (fieldValue != null) {
            if (fieldValue.getEquivalentAge() != -1 &&
                    fieldValue.getEquivalentAge() > profileAge) {
                return Option.hide;
            }
            return Option.show;
        }

        // If no parental entity was found check the value from fields
        if (fields != null) {
            // Reached only when no entity matched; missing or non-numeric text falls back to -1,
            // which skips the next step.
            rating = StringUtils.parseInt(fields.get(RatingSource2.PARENTAL_RATING), -1);
        }

        if (rating != -1) {
            // Check age of all the parental ratings with value lower than rating
            int age = -1;
            List<ParentalValue> values = getParentalValues();
            if (values != null) {
                // Takes the highest equivalent age among values whose rating value is strictly
                // below rating; e.g. rating 3 with values rated 1 (age 6) and 2 (age 12) gives 12,
                // and the value rated 3 is not counted.
                for (ParentalValue v : values) {
                    // Check if parental rating is lower than the rating
                    if (v.getRatingValue() < rating) {
                        if (v.getEquivalentAge() > age) {
                            age = v.getEquivalentAge();
                        }
                    }
                }
            }

            // If the equivalence is valid
            if (age != -1) {
                // Unlike the other steps, an equal age hides here: age 12 with profile age 12
                // gives hide.
                if (age >= profileAge) {
                    return Option.hide;
                } else {
                    return Option.show;
                }
            }
        }

        // Check the rating entity
        if (parentalValue != null) {
            // The passed entity uses the same rule as the matched one: -1 or an age not above the
            // profile age shows.
            if (parentalValue.getEquivalentAge() != -1 &&
                    parentalValue.getEquivalentAge() > profileAge) {
                return Option.hide;
            }
            return Option.show;
        }

        // Check the default rating
        parentalValue = GdprHelper.getDefaultRating(getParentalValues());
        // Last step: the default rating hides only when its age is known and above the profile
        // age; with no default rating the asset is shown.
        if (parentalValue != null && parentalValue.getEquivalentAge() != -1 && parentalValue
                .getEquivalentAge() > profileAge) {
            return Option.hide;
        }

        return Option.show;
    }

    @Override
    public void updateAdultFilter() {
        // The adult content filter is switched on on every call, whatever the current state.
        features.put(Feature.ADULT_CONTENT_FILTER.toString(), true);
    }

    @Override
    public void putChannelRating(SparseArray<Option> ratings,
                                 List<Channel> channels, int id) {
        // Only the first channel in the list is rated: unsubscribed gives hide, otherwise its
        // ratings go through resolveRatingOption. An empty list stores null for the id.
        if (!channels.isEmpty()) {
            if (!channels.get(0).isSubscribed) {
                ratings.put(id, Option.hide);
            } else {
                ratings.put(id, resolveRatingOption(channels.get(0).ratings, null, true));
            }
        } else {
            ratings.put(id, null);
        }
    }

    @Override
    public void loadProfileAge() {
        // The three rating caches are emptied before the parent reloads the profile age, so no
        // rating cached for the previous age is served afterwards.
        channelRatings.clear();
        providerRatings.clear();
        appRatings.clear();
        super.loadProfileAge();
    }

    @Override
    public boolean isCategoryBlocked(MenuCategory category, List<Option> ratings) {
        MenuItemType.TranslatedAlias type = category.menuItem.getTranslatedAlias();
        if (type != null &&
                category.menuItem.getTranslatedAlias() == MenuItemType.TranslatedAlias.KidsChannels) {
            // A kids channel category holds a channel id in its name; a non-numeric name leaves
            // the category unblocked.
            int id = StringUtils.parseInt(category.name, -1);
            if (id == -1) {
                return false;
            }
            Option option = getChannelRating(id);
            // A channel with no stored rating counts as hidden. A hidden channel is blocked only
            // when ratings contains hide. A channel that is not hidden falls through to the
            // category's own parental rating.
            if (option == null) {
                option = Option.hide;
            }
            if (Option.hide.equals(option)) {
                return ratings != null && ratings.contains(option);
            }
        }
        // Rates the category by its menu item's parental rating; it is blocked when that option is
        // non-null and listed in ratings, e.g. option hide with ratings [hide] gives true.
        HashMap<RatingSource2, String> fields = new HashMap<>();
        fields.put(RatingSource2.PARENTAL_RATING, category.menuItem.parentalRating);
        Option o = getRatingOptionForMap(fields);
        return o != null && ratings != null && ratings.contains(o);
    }
}
