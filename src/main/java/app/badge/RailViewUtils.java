/*
 * Static helpers that rail, detail and menu screens call to classify assets, choose their titles,
 * images and rating badges, size and page rails, and build on-demand category trees. Menu
 * categories pass through buildCategoryUi, loadFolderChildren or loadBundleChannelCategories and
 * become category UI objects; resolveMenuItemText then turns those into asynchronous content
 * requests, each identified by a session key. Paired helpers share keys and stored state. Intent
 * extras are written and read by matching put and get methods, and preferences hold the last
 * notification id, the selected top-level screen and the deep link result. Other helpers wire
 * toolbars, the keyboard, permissions, third-party app launching behind an optional privacy
 * dialog, PIN dialogs, channel filter lists and recording period rails, reading config properties,
 * the time cache and the application context from static holders on each call.
 */
package app.badge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.VodafoneTVApp;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.components.views.ProfileImageView;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.GDPR;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.PictureObject;
import com.calmetra.vodafonetv.lib.model.Price;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.lib.model.deeplinkin.DeepLinkResult;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.RelatedCategoryUI;
import com.calmetra.vodafonetv.model.SearchCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.HomeActivity;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.resources.StringResourceIds;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.GdprDialogFragment;
import app.device.chooser.InsertPinDialog;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.access.AccessControlManager;
import app.access.AssetNotifier;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.PinManager;
import app.access.TimeSync;
import app.device.events.KeyboardVisibilityEvent;
import app.decoration.DividerDecoration;
import app.ui.scroll.RunnableTask;
import app.ui.scroll.Refreshable;
import app.catalog.store.sync.RealmHelper;
import app.purchase.check.VodAssetsRequest;
import app.tv.epg.request.ChannelAssetsRequest;
import app.tv.epg.request.GetRailChannelsRequest;
import app.menu.paging.MenuPageLoader;
import app.menu.request.PageFilterLoader;
import app.model2.ContentType2;
import app.model2.ImageType;
import app.model2.ParentalProfile;
import app.model2.PlaybackPermission;
import app.model2.ProfileType;
import app.model2.ProgramAttributes;
import app.model2.RatingSource2;
import app.model2.FilterParams;
import app.model2.AssetAccessType;
import app.model2.MenuCategory2;
import app.model2.VideoQuality;
import app.model2.WatchStatus;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.CacheConfig;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.ContentOffer;
import app.content.model.DownloadItem;
import app.content.model.EpisodeLabel;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.mytv.rails.CategoryListFragment;
import app.rail.MobileRailAdapter;
import app.remote.status.JsonHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static methods and nested enums and keeps no fields of its own, so every call works
 * on its arguments plus the app-wide config, preferences, time cache and context it reads.
 */
public class RailViewUtils {

    /**
     * An asset that is a Program picks CHANNEL; anything else, null included, picks
     * CONTENT_PROVIDER. Only when the picked source type has ordinal 1 does the method go on to
     * the themed lookup. Otherwise the caller gets null, and bindSeriesHeader passes that null
     * straight to getPicture as the image type.
     */
    public static ImageType getChannelLogoType(Asset asset, PressedChannelLogoImageView.ColorState state) {
        ImageLoader.SourceType sourceType;
        if (asset != null && asset instanceof Program) {
            sourceType = ImageLoader.SourceType.CHANNEL;
        } else {
            sourceType = ImageLoader.SourceType.CONTENT_PROVIDER;
        }
        if (sourceType.ordinal() != 1) {
            return null;
        }
        return getChannelLogoTypeForState(state);
    }

    /**
     * Reads a logo background colour from one of two theme styles. PRIMARY uses the primary style,
     * and every other state, null included, uses the disabled style. The colour is read from
     * attribute index 0 of the styleable, with -1 passed as the default when the attribute is
     * absent.
     */
    public static int getChannelLogoColor(PressedChannelLogoImageView.ColorState state) {
        TypedArray typedArray;
        if (state == PressedChannelLogoImageView.ColorState.PRIMARY) {
            typedArray = VodafoneTVLibApp.getContext().obtainStyledAttributes(
                    R.style.Theme_PressedChannelLogoImageViewPrimary,
                    R.styleable.PressedChannelLogoImageView);
        } else {
            typedArray = VodafoneTVLibApp.getContext().obtainStyledAttributes(
                    R.style.Theme_PressedChannelLogoImageViewDisabled,
                    R.styleable.PressedChannelLogoImageView);
        }

        int bgColor = typedArray.getColor(0, -1);
        // TypedArray instances are pooled, so the array is recycled once the value has been read
        // and is never touched afterward.
        typedArray.recycle();
        return bgColor;
    }

    /**
     * A null or empty name, and any name other than ImageType.CHANNEL_LOGO_COLORED.toString(),
     * maps to plain CHANNEL_LOGO. Only an exact match selects the colored logo.
     */
    public static ImageType channelLogoTypeFromName(String name) {
        return name != null && !name.isEmpty() ? name.equals(ImageType.CHANNEL_LOGO_COLORED.toString()) ? ImageType.CHANNEL_LOGO_COLORED : ImageType.CHANNEL_LOGO : ImageType.CHANNEL_LOGO;
    }

    /**
     * Makes the same style choice as getChannelLogoColor but reads the string at attribute index 1
     * and converts it through channelLogoTypeFromName, so a missing attribute yields CHANNEL_LOGO.
     */
    public static ImageType getChannelLogoTypeForState(PressedChannelLogoImageView.ColorState state) {
        TypedArray typedArray;
        if (state == PressedChannelLogoImageView.ColorState.PRIMARY) {
            typedArray = VodafoneTVLibApp.getContext().obtainStyledAttributes(
                    R.style.Theme_PressedChannelLogoImageViewPrimary,
                    R.styleable.PressedChannelLogoImageView);
        } else {
            typedArray = VodafoneTVLibApp.getContext().obtainStyledAttributes(
                    R.style.Theme_PressedChannelLogoImageViewDisabled,
                    R.styleable.PressedChannelLogoImageView);
        }

        String type = typedArray.getString(1);
        typedArray.recycle();
        return channelLogoTypeFromName(type);
    }

    /**
     * Returns -1 when the intent is null or lacks the extra. The value is written by putPiIdExtra
     * under the same key and also read by getNewNotificationExtras.
     */
    public static int getNotificationPiId(Intent intent) {
        if (intent != null && intent.hasExtra("com.calmetra.vodafonetv.intent.extra.INTENT_EXTRA_NOTIFICATION_OPEN_PI_ID")) {
            Bundle extras = intent.getExtras();
            return extras.getInt("com.calmetra.vodafonetv.intent.extra.INTENT_EXTRA_NOTIFICATION_OPEN_PI_ID");
        }
        return -1;
    }

    /**
     * Reads the serialized Asset under the asset key. A null bundle or a missing key gives null,
     * while a stored value of another type makes Class.cast throw ClassCastException.
     */
    public static Asset getAssetExtra(Bundle bundle) {
        if (bundle != null && bundle.containsKey("com.calmetra.vodafonetv.intent.extra.ASSET")) {
            return Asset.class.cast(bundle.getSerializable("com.calmetra.vodafonetv.intent.extra.ASSET"));
        }
        return null;
    }

    public static void putPiIdExtra(Intent intent, int piId) {
        if (intent == null) {
            return;
        }
        intent.putExtra("com.calmetra.vodafonetv.intent.extra.INTENT_EXTRA_NOTIFICATION_OPEN_PI_ID", piId);
    }

    /**
     * Stores the enum as its toString text. getTypeExtra reads it back with valueOf, so the two
     * stay compatible only while toString returns the constant name.
     */
    public static void putTypeExtra(Intent intent, AssetNotifier.NotificationType type) {
        if (intent == null || type == null) {
            return;
        }

        intent.putExtra("com.calmetra.vodafonetv.intent.extra.TYPE", type.toString());
    }

    /**
     * Builds an alphabetical rail header from the first letters of two titles, compared after
     * toUpperCase. For example, "apple" then "banana" formats the group-header string with "A" and
     * "B", and "apple" then "avocado" gives just "A". If either title is empty the header is
     * empty. Both assets and their titles must be non-null.
     */
    public static String getTitleGroupHeader(Asset previousItem, Asset currentItem) {
        if (Math.min(previousItem.title.length(), currentItem.title.length()) > 0) {
            if (previousItem.title.toUpperCase().charAt(0) != currentItem.title.toUpperCase().charAt(0)) {
                return IntentFactory.formatString(AppUtils.getStringRes(R.string.rails_group_header), previousItem.title.toUpperCase().charAt(0) + "", currentItem.title.toUpperCase().charAt(0) + "");
            } else {
                return String.valueOf(previousItem.title.toUpperCase().charAt(0));
            }
        } else {
            return "";
        }
    }

    /**
     * Checks the end date of every Program in items, ignoring other assets, against today and each
     * of the six days before. A match on today returns the today string at once. Otherwise the
     * header is overwritten for each program, so the last program decides between the recent-day
     * format and the older format. With no programs at all, the today string is returned.
     */
    public static String getDaySplitHeader(Context context, List<Asset> items) {
        String daySplitHeader = "";
        for (Asset asset : items) {
            if (asset instanceof Program) {
                // The program end date is stored in seconds, so it is converted to milliseconds
                // before setTime.
                Calendar calendarAux = TimeSync.getTimeCache().currentCalendar();
                calendarAux.setTime(new Date(TimeUnit.SECONDS.toMillis(((Program) asset).endDate)));

                // occur stays -1 when none of the seven days matched, and that value selects the
                // older format below.
                int occur = -1;
                for (int i = 0; i <= 6; i++) {
                    Calendar calendarAux2 = Calendar.getInstance();
                    calendarAux2.set(Calendar.HOUR, -i * 24);
                    if (calendarAux2.get(Calendar.DAY_OF_MONTH) == calendarAux.get(Calendar.DAY_OF_MONTH)
                            && calendarAux2.get(Calendar.MONTH) == calendarAux.get(Calendar.MONTH)
                            && calendarAux2.get(Calendar.YEAR) == calendarAux.get(Calendar.YEAR)) {
                        occur = i;
                        break;
                    }
                }

                if (occur == 0) {
                    return AppUtils.getStringRes(R.string.rail_ksql_day_split_header_today);
                } else if (occur > 0 && occur <= 6) {
                    daySplitHeader = DurationFormatter.formatCalendar(calendarAux, IntentFactory.dateFormat(
                            AppUtils.getStringRes(R.string.rail_ksql_day_split_header_format_last),
                            DateTimeUtil.currentLocale()));
                } else {
                    daySplitHeader = DurationFormatter.formatCalendar(calendarAux, IntentFactory.dateFormat(
                            AppUtils.getStringRes(R.string.rail_ksql_day_split_header_format_older),
                            DateTimeUtil.currentLocale()));
                }
            }
        }

        if (TextUtils.isEmpty(daySplitHeader)) {
            return AppUtils.getStringRes(R.string.rail_ksql_day_split_header_today);
        }

        return daySplitHeader;
    }

    /**
     * Rounds to two decimals with HALF_UP through BigDecimal, then formats with the pattern ".00",
     * which always prints two fraction digits and has no mandatory integer digit. For example,
     * 3.456 becomes "3.46" and 0.5 becomes ".50". The decimal separator follows the default
     * locale.
     */
    public static String formatPrice(double price) {
        BigDecimal bigDecimalPrice = new BigDecimal(price);
        bigDecimalPrice = bigDecimalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        price = bigDecimalPrice.doubleValue();
        DecimalFormat df = new DecimalFormat(".00");
        return df.format(price);
    }

    /**
     * VOD assets show the series name instead of the title when showEpisodeTitle is true and a
     * series name exists. Program, recording and folder kinds always show the title. A null asset
     * returns null, and since getAssetKind never returns DOWNLOAD, every kind it can produce has a
     * case here.
     */
    public static String getAssetTitle(Asset asset, boolean showEpisodeTitle) {
        if (asset != null) {
            switch (getAssetKind(asset)) {
                case VOD:
                    return showEpisodeTitle && !TextUtils.isEmpty(asset.seriesName) ? asset.seriesName : asset.title;
                case PROGRAM:
                case RECORDING:
                case FOLDER:
                    return asset.title;
            }
        }

        return null;
    }

    /**
     * The order of the instanceof tests matters. The Recording test comes before the Program test,
     * so an asset that matches both is classed as RECORDING. Null and any unmatched subtype
     * default to VOD.
     */
    public static AssetKind getAssetKind(Asset asset) {
        if (asset == null) {
            return AssetKind.VOD;
        }

        if (asset instanceof VodAsset || asset instanceof DownloadVod) {
            return AssetKind.VOD;
        } else if (asset instanceof Recording || asset instanceof DownloadRecording) {
            return AssetKind.RECORDING;
        } else if (asset instanceof Program || asset instanceof DownloadProgram) {
            return AssetKind.PROGRAM;
        } else if (asset instanceof Folder) {
            return AssetKind.FOLDER;
        }
        return AssetKind.VOD;
    }

    /**
     * Fills a series header view. The banner image and the disabled-state channel logo are loaded
     * at sizes taken from dimension resources, and the title shows the series name when the asset
     * is a series. The view is made visible even for a null asset; in that case no image load
     * starts and the title is set to null.
     */
    public static void bindSeriesHeader(Context context, View v, Asset asset) {
        ImageView seriesImageView = (ImageView) v.findViewById(R.id.iv_series);

        if (asset != null) {
            Resources res = context.getResources();
            int imgW = (int) res.getDimension(R.dimen.rail_list_item_common_image_width);
            int imgH = (int) res.getDimension(R.dimen.rail_list_item_common_image_height);
            int channelLogoFallbackWidth = (int) res.getDimension(R.dimen.channel_logo_fallback_width);
            int channelLogoFallbackHeight = (int) res.getDimension(R.dimen.channel_logo_fallback_height);
            // Dimension resources are float pixels and are truncated to int, because getPicture
            // and the loader take integer sizes.
            Uri imageUri = IntentFactory.toUri(asset.getPicture(ImageType.BANNER, imgW, imgH));
            Uri channelImageUri = IntentFactory.toUri(asset.getPicture(getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), channelLogoFallbackWidth, channelLogoFallbackHeight));
            ImageLoader.loadWithDefaults(context,
                    null,
                    null,
                    imageUri,
                    channelImageUri,
                    imgW,
                    imgH,
                    channelLogoFallbackWidth,
                    channelLogoFallbackHeight,
                    ImageLoader.ScaleType.CENTER_CROP,
                    ImageLoader.ScaleType.CENTER_INSIDE,
                    ImageLoader.fallbackPlaceholder, seriesImageView,
                    ImageLoader.LoadMode.DEFAULT);
        }

        v.setVisibility(View.VISIBLE);

        TextView seriesTv = (TextView) v.findViewById(R.id.tv_header_series_title);
        String title = RailViewUtils.getAssetTitle(asset, asset != null && asset.isSeries());
        seriesTv.setText(title);
    }

    /**
     * Computes the live progress of an airing program as a percent of its duration, with both
     * inputs in seconds. For example, a startDate 30 minutes ago and a duration of 3600 give
     * 1800000 * 100 / 3600000 = 50. A duration or startDate below 1 returns 0. The result is
     * capped at 100 but not clamped below, so a program that has not started yet gives a negative
     * value.
     */
    public static int getProgressPercent(long duration, long startDate) {
        int progress = 0;

        if (duration < 1 || startDate < 1) {
            return progress;
        }

        // Multiplying by 100 before dividing keeps integer precision, and the arithmetic stays in
        // long until the final int cast.
        progress = Math.min(100, (int) ((TimeSync.getTimeCache().currentMillis() - TimeUnit.SECONDS.toMillis(startDate)) * 100 / TimeUnit.SECONDS.toMillis((duration))));
        return progress;
    }

    /**
     * Adds a DividerDecoration with the given spacing and returns it, so the caller holds the
     * instance that is attached to the RecyclerView.
     */
    public static DividerDecoration addSpacingDecoration(RecyclerView rv, int space) {
        DividerDecoration itemDecoration = new DividerDecoration(space);
        rv.removeItemDecoration(itemDecoration);
        rv.addItemDecoration(itemDecoration);
        return  itemDecoration;
    }

    /**
     * Non-search shorthand: the result is only the episode name or title, or null when that is
     * empty.
     */
    public static String getAssetDisplayText(Asset asset) {
        return getAssetDisplayText(asset, null, false);
    }

    /**
     * Picks the secondary text line for a rail item. Programs and recordings use their episode
     * name, other kinds their title, and a non-empty value wins. Only in search, for an asset with
     * a series id and a non-null context, does it fall back in turn to the formatted start date of
     * a non-recorded program, then the description, then the no-info string. Every other case
     * returns null.
     */
    public static String getAssetDisplayText(Asset asset, Context context, boolean isSearch) {
        if (asset == null) {
            return null;
        }

        String dateText = null;
        AssetKind kind = getAssetKind(asset);
        String eventName = asset.title;

        switch (kind) {
            case PROGRAM:
            case RECORDING:
                // Download assets keep their episode name on DownloadProgram and live assets keep
                // it on Program, so the cast follows the storage class.
                if (asset instanceof DownloadAsset) {
                    eventName = ((DownloadProgram) DownloadProgram.class.cast(asset)).episodeName;
                } else {
                    eventName = ((Program) Program.class.cast(asset)).episodeName;
                }
        }

        if (!TextUtils.isEmpty(eventName)) {
            return eventName;
        } else if (isSearch && !TextUtils.isEmpty(asset.seriesId) && context != null) {
            long startDate = -1;
            // Recordings leave startDate at -1, so they skip the date line and go straight to the
            // description.
            if (asset instanceof Program && !(asset instanceof Recording)) {
                startDate = ((Program) Program.class.cast(asset)).startDate;
            } else if (asset instanceof DownloadProgram && !(asset instanceof DownloadRecording)) {
                startDate = ((DownloadProgram) DownloadProgram.class.cast(asset)).startDate;
            }

            if (startDate != -1) {
                // The date uses the TV guide date format in the current locale. An empty formatted
                // result falls through to the description.
                final SimpleDateFormat dateFormat = IntentFactory.dateFormat(AppUtils.getStringRes(R.string.tvguide_date_selection_text_format), DateTimeUtil.currentLocale());
                dateText = DurationFormatter.formatSeconds(startDate, dateFormat);
                if (!TextUtils.isEmpty(dateText)) {
                    return dateText;
                }
            }

            final String description = asset.description;
            if (!TextUtils.isEmpty(description)) {
                return description;
            }
            return AppUtils.getStringRes(R.string.common_no_info_available_title);
        }

        return null;
    }

    /**
     * Builds the parental advisory badge from the PARENTAL_ADVISORY ratings of all assets,
     * filtered against the configured advisory profiles. Matching profiles are sorted by name, at
     * most four labels are joined with ", ", and the text's length decides the badge shape. The
     * layout is hidden when nothing matches or the configured list is empty. Null inputs or an
     * empty asset list return without touching the views.
     */
    public static void bindParentalAdvisory(Context context, List<Asset> assets, LinearLayout myRatingLinearLayout) {
        if (assets == null || assets.isEmpty() || myRatingLinearLayout == null || context == null) {
            return;
        }

        String text = null;

        List<ParentalProfile> paList = GdprHelper.getParentalAdvisoryValues(ConfigHolder.getProperties());
        if (!assets.isEmpty() && !paList.isEmpty()) {
            List<ParentalProfile> parentalFlagList = new ArrayList<>();
            for (Asset asset : assets) {
                if (asset != null && asset.ratings != null && !asset.ratings.isEmpty()
                        && asset.ratings.get(RatingSource2.PARENTAL_ADVISORY) != null) {

                    parentalFlagList.addAll(GdprHelper.filterByFlags(asset.ratings.get(RatingSource2.PARENTAL_ADVISORY), paList));
                }
            }

            // Sorting is skipped for a single entry. Profiles that come from different assets are
            // not deduplicated, so the same label can appear twice.
            if (!parentalFlagList.isEmpty() && parentalFlagList.size() != 1) {
                Collections.sort(parentalFlagList, GdprHelper::compareByName);
            }

            text = "";
            // At most four labels are joined, and the trailing separator is cut off after the
            // loop. For example, labels V, L and S give "V, L, S".
            for (int i = 0; i < Math.min(parentalFlagList.size(), 4); ++i) {
                ParentalProfile profile = parentalFlagList.get(i);
                text = text + profile.label + ", ";
            }

            if (!TextUtils.isEmpty(text)) {
                text = text.substring(0, text.length() - ", ".length());
            }
        }

        TextView circleImage = (TextView) myRatingLinearLayout.findViewById(R.id.tv_tv_rating_circle);
        TextView roundedRectangle = (TextView) myRatingLinearLayout.findViewById(R.id.tv_tv_rating_rounded);
        if (!TextUtils.isEmpty(text)) {
            // Text of up to two characters goes in the circle; anything longer, such as "V, L",
            // goes in the rounded rectangle.
            if (text.length() > 2) {
                circleImage.setVisibility(View.GONE);
                roundedRectangle.setText(text);
                roundedRectangle.setVisibility(View.VISIBLE);
            } else {
                roundedRectangle.setVisibility(View.GONE);
                circleImage.setText(text);
                circleImage.setVisibility(View.VISIBLE);
            }
            myRatingLinearLayout.setVisibility(View.VISIBLE);
        } else {
            myRatingLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one parental rating badge for a group of assets. Each asset contributes the value
     * found for its PARENTAL_RATING entry, the list is sorted, and the first entry is the
     * candidate. The badge is a mapped logo drawable when one exists, otherwise text in the circle
     * (up to two characters) or in the rounded rectangle. A null layout or context returns at
     * once, while a null asset list just yields no values and hides the layout.
     */
    public static void bindParentalRatings(Context context, List<Asset> assets, LinearLayout myRatingLinearLayout) {
        if (myRatingLinearLayout == null || context == null) {
            return;
        }

        List<ParentalValue> parentalValues = new ArrayList<>();
        ParentalValue parentalValue = null;
        final boolean useNewParental = GdprHelper.isNewParentalActivated(ConfigHolder.getProperties());
        if (assets != null) {
            for (Asset asset : assets) {
                if (asset != null && asset.ratings != null) {
                    ParentalValue temp = GdprHelper.findParentalValue(asset.ratings.get(RatingSource2.PARENTAL_RATING), useNewParental, true);
                    if (temp != null) {
                        parentalValues.add(temp);
                    }
                }
            }
        }

        // After sorting, only the element at index 0 is considered for display.
        GdprHelper.sortParentalValues(parentalValues, false);
        if (!parentalValues.isEmpty()) {
            // An entry labelled "WS" is shown only under the new parental scheme or when the
            // "o.w.d" property parses as true; any other label passes this check.
            // Boolean.parseBoolean treats a missing property as false.
            if (useNewParental || Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("o.w.d", null)) ||
                    !parentalValues.get(0).getLabel().equals("WS")) {
                parentalValue = parentalValues.get(0);
            }
        }

        TextView circleImage = (TextView) myRatingLinearLayout.findViewById(R.id.tv_tv_rating_circle);
        TextView roundedRectangle = (TextView) myRatingLinearLayout.findViewById(R.id.tv_tv_rating_rounded);
        ImageView imageView = (ImageView) myRatingLinearLayout.findViewById(R.id.iv_tv_rating_logo);
        // A value for which canShowOnUiName is false hides the layout, the same as having no value
        // at all.
        if (parentalValue != null && parentalValue.canShowOnUiName()) {
            final int logoRes = IntentFactory.ratingLogoResId(parentalValue.getLogoName());
            // A result of -1 from ratingLogoResId means no drawable is mapped, so the text badge
            // is used instead.
            if (logoRes != -1) {
                roundedRectangle.setVisibility(View.GONE);
                circleImage.setVisibility(View.GONE);
                imageView.setImageDrawable(ContextCompat.getDrawable(context, logoRes));
                imageView.setVisibility(View.VISIBLE);
            } else {
                if (parentalValue.getUiName().length() <= 2) {
                    imageView.setVisibility(View.GONE);
                    roundedRectangle.setVisibility(View.GONE);
                    circleImage.setText(parentalValue.getUiName());
                    circleImage.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                    circleImage.setVisibility(View.GONE);
                    roundedRectangle.setText(parentalValue.getUiName());
                    roundedRectangle.setVisibility(View.VISIBLE);
                }
            }

            myRatingLinearLayout.setVisibility(View.VISIBLE);
        } else {
            myRatingLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the entries that are neither null nor empty. The list itself must not be null.
     */
    public static int countNonEmpty(List<String> items) {
        int result = 0;
        for (String s : items) {
            if (!TextUtils.isEmpty(s)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Returns a percent for a rail item and, as a side effect, stores the playback position on the
     * item. Type ordinal 0 treats the asset as an airing Program and returns live progress with
     * position 0. Ordinal 9, assets without a WATCHING bookmark, and assets for which isLivePPV is
     * true reset the position and return -1. Other types return the bookmark-based percent and
     * store the bookmark position.
     */
    public static int getWatchProgress(PlayableItem item, Map<String, List<Bookmark>> bookmarkMap) {
        Asset asset = item.asset;
        int ordinal = item.type.ordinal();
        if (ordinal != 0) {
            if (ordinal != 9) {
                Pair<Boolean, Long> result2 = getBookmarkResult(asset, bookmarkMap);
                if (result2.first && !asset.isLivePPV()) {
                    // The bookmark position is a long narrowed to int for the item.
                    item.position = (int) result2.second.longValue();
                    return DorsafenUtils.getWatchProgressPercent(asset, result2.second);
                }
            }
            item.position = 0;
            return -1;
        }
        item.position = 0;
        // The cast requires items whose type has ordinal 0 to hold a Program; any other asset
        // class throws ClassCastException.
        return getProgressPercent(asset.duration, ((Program) Program.class.cast(asset)).startDate);
    }

    /**
     * Only download items whose type equals SUBSCRIPTION and that have both an asset and a file
     * are looked up. The key joins the asset id and the file id with no separator; for example,
     * ids 12 and 3 give "123". The stored asset ids are resolved through history, and each
     * subscribed folder contributes its subscriptionId. All other items yield an empty list.
     */
    public static List<String> getSubscriptionIds(PlayableItem item, Map<String, List<String>> subscribedAssets, Map<String, Asset> history) {
        List<String> subscriptionIds = new ArrayList<>();
        if (item instanceof DownloadItem && item.type.equals(AssetAccessType.SUBSCRIPTION) && item.asset != null && item.assetFile != null) {
            String key = "" + item.asset.id + item.assetFile.id;
            if (subscribedAssets.containsKey(key) && !subscribedAssets.get(key).isEmpty()) {
                List<Asset> assets = filterSubscribedFolders(subscribedAssets.get(key), history);
                for (Asset assetCurrent : assets) {
                    if (assetCurrent instanceof Folder) {
                        subscriptionIds.add(((Folder) assetCurrent).subscriptionId);
                    }
                }
            }
        }
        return subscriptionIds;
    }

    /**
     * Keeps, in the order of assetIds, the history entries that are Folders and report
     * isSubscribed. Ids missing from history are skipped because null is not a Folder. Null inputs
     * give an empty list.
     */
    public static List<Asset> filterSubscribedFolders(List<String> assetIds, Map<String, Asset> history) {
        List<Asset> subscribedFolders = new ArrayList<>();
        if (assetIds != null && history != null) {
            for (String id : assetIds) {
                Asset asset = history.get(id);
                if (asset instanceof Folder && ((Folder) asset).isSubscribed()) {
                    subscribedFolders.add(asset);
                }
            }
        }
        return subscribedFolders;
    }

    /**
     * Wraps the list under the BACKGROUND key so that GdprHelper.getPictureUrl can pick the
     * picture that fits the requested size. A null or empty list returns null without a lookup.
     */
    public static Uri getBackgroundPictureUri(List<PictureObject> pictures, int width, int height) {
        if (pictures != null && !pictures.isEmpty()) {
            Map<ImageType, List<PictureObject>> picturesHashMap = new HashMap<>();
            picturesHashMap.put(ImageType.BACKGROUND, pictures);
            String pictureUrl = GdprHelper.getPictureUrl(picturesHashMap, ImageType.BACKGROUND, width, height);
            Uri imageUri = IntentFactory.toUri(pictureUrl);
            return imageUri;
        }
        return null;
    }

    /**
     * Updates the rail's height so that all of its items are shown.
     */
    public static void updateRailHeight(RecyclerView recyclerView, MobileRailAdapter railAdapter2) {
        if (recyclerView == null || railAdapter2 == null) {
            return;
        }

        // Only the height is changed. The layout params are edited in place and set back at the
        // end so the view lays itself out again.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        int addedHeight = 0;

        Resources res = railAdapter2.context2.getResources();
        float spaceHeight = res.getDimension(R.dimen.rail_list_item_margin);
        int itemCount = railAdapter2.getItemCount();
        // The trailing more item and the disclaimer each replace one regular row with their own
        // fixed height plus spacing, so each is taken out of itemCount.
        if (railAdapter2.showMore) {
            addedHeight = (int) (res.getDimension(R.dimen.rail_list_item_more_height) + spaceHeight + addedHeight);
            itemCount--;
        }

        if (railAdapter2.shouldShowDisclaimer()) {
            float disclaimerHeight = res.getDimension(R.dimen.rail_list_disclaimer_item_height);
            addedHeight = (int) (res.getDimension(R.dimen.rail_list_item_more_margintop) + disclaimerHeight + addedHeight);
            itemCount--;
        }

        // The first banner is counted only while regular items remain. Its height is the
        // badge-info height plus the adapter's bannerWidth plus one spacing.
        if (railAdapter2.showFirstBanner && itemCount > 0) {
            float bannerWidth = railAdapter2.bannerWidth;
            addedHeight = (int) (res.getDimension(R.dimen.rail_list_item_banner_with_badges_info_height) + bannerWidth + spaceHeight + addedHeight);
            itemCount--;
        }

        // Folder items take bannerHeight instead of the regular row height. The loop bound is taken
        // before itemCount is decreased for each folder, so every counted item is visited.
        for (int i = 0, count = itemCount; i < count; i++) {
            if (railAdapter2.items.get(i) instanceof Asset) {
                Asset asset = (Asset) railAdapter2.items.get(i);
                if (asset != null && asset.type == app.model2.AssetKind.Folder) {
                    addedHeight = (int) (railAdapter2.bannerHeight + spaceHeight + addedHeight);
                    itemCount--;
                }
            }
        }

        // Each remaining regular row takes the row height plus spacing. For example, 3 rows of 100
        // px with 8 px spacing and 200 px of additions give (100 + 8) * 3 + 200 = 524.
        layoutParams.height = (int) ((res.getDimension(R.dimen.rail_list_item_height) + spaceHeight) * itemCount + addedHeight);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.requestLayout();
    }

    /**
     * Opens the URL from DorsafenUtils.getSignInTermsUrl through a view intent passed to the
     * activity's own startIntent.
     */
    public static void openStoreLink(@NonNull AbstractActivity activity) {
        Intent intent = IntentFactory.viewUrlIntent(DorsafenUtils.getSignInTermsUrl());
        activity.startIntent(intent, true);
    }

    /**
     * Shows at most one PIN dialog per fragment manager: while a fragment tagged "InsertPinDialog"
     * is still attached, no new dialog is created. A null manager does nothing.
     */
    public static void showInsertPinDialog(FragmentManager fragmentManager, InsertPinDialog.PinDialogListener pinDialogListener, int titleResourceId, boolean isFullscreenMode, boolean disableLockButton, Asset asset) {
        if (fragmentManager == null) {
            return;
        }

        Fragment insertPinDialog = fragmentManager.findFragmentByTag("InsertPinDialog");
        if (insertPinDialog == null) {
            new InsertPinDialog(pinDialogListener, titleResourceId, isFullscreenMode, disableLockButton, asset).show(fragmentManager, "InsertPinDialog");
        }
    }

    /**
     * Full-screen playback variant with the transport-controls title and both mode flags false.
     */
    public static void showInsertPinFullscreen(FragmentManager fragmentManager, InsertPinDialog.PinDialogListener pinDialogListener, Asset asset) {
        showInsertPinDialog(fragmentManager,
                pinDialogListener,
                R.string.insert_pin_fullscreen_transport_controls_title,
                false,
                false,
                asset);
    }

    /**
     * An asset is playable when it is non-null, is not a dummy asset, and is not rating-restricted
     * by the access control check.
     */
    public static boolean isPlayableAsset(Asset asset) {
        return asset != null && !asset.isDummyAsset() && !AccessControlManager.isRatingRestricted(asset);
    }

    /**
     * An empty array returns false, so only a non-empty array of zeros gives true. For example,
     * {0, 0} is true, while {} and {0, 3} are false.
     */
    public static boolean allZero(int[] values) {
        boolean allZero = values.length > 0;
        for (int i : values) {
            if (i != 0) {
                allZero = false;
            }
        }

        return allZero;
    }

    /**
     * Picks two gradient colours from the avatar colour array, using the initials' char codes
     * modulo the array size. The first initial is the first letter of the first word. The second
     * is the first letter of the last word, or the second letter of a single word. When the second
     * index is missing or equals the first, the next index is used, wrapping to 0. An empty colour
     * array gives a solid fallback colour, and a null avatar does nothing.
     */
    public static void setAvatarColors(ProfileImageView avatar, String fullName) {
        if (avatar != null) {

            int[] colors = VodafoneTVLibApp.getContext().getResources().getIntArray(R.array.profile_avatars_colors);

            if (colors.length <= 0) {
                avatar.setSolidColor(ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.secondary_color83));
            } else {

                Character avatarChar1 = null;
                Character avatarChar2 = null;
                if (!TextUtils.isEmpty(fullName) && fullName.trim().length() > 0) {
                    String[] words = fullName.trim().split("\\s+");
                    if (words.length > 0) {
                        avatarChar1 = words[0].charAt(0);
                        if (words.length > 1) {
                            avatarChar2 = words[words.length - 1].charAt(0);
                        } else if (words[0].length() > 1) {
                            avatarChar2 = words[0].charAt(1);
                        }
                    }
                }

                // Example with 5 colours: "Ann Lee" gives 'A' (65) % 5 = 0 and 'L' (76) % 5 = 1.
                // "Bo" gives 'B' (66) % 5 = 1 and 'o' (111) % 5 = 1, which collide, so the second
                // index becomes 2. A null first initial starts at index 0.
                int colorIndex1 = avatarChar1 == null ? 0 : avatarChar1 % colors.length;
                int colorIndex2 = avatarChar2 == null || (avatarChar2 % colors.length == colorIndex1) ? colorIndex1 + 1 : avatarChar2 % colors.length;
                // Wraps the +1 step at the end of the array. With a single colour, both indices
                // end up at 0.
                colorIndex2 = colorIndex2 >= colors.length ? 0 : colorIndex2;


                avatar.setGradientDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{colors[colorIndex1], colors[colorIndex2]}));
            }
        }
    }

    // Whether a new page should be requested for the rail
    public static boolean shouldLoadMore(CategoryUI asset, int currentItemCount, int totalItemCount) {
        // Only non-clickable rails page inline, and only once the shown count has reached the
        // total passed in.
        boolean shouldLoadMore = !isRailClickable(asset) && currentItemCount >= totalItemCount;

        // Ksql on-demand rails never request another page while secure streaming is enabled.
        if (shouldLoadMore && asset instanceof OnDemandCategoryUI && isKsqlCategory(asset) && AssetRules.isSecureStreamingEnabled()) {
            return false;
        }
        return shouldLoadMore;
    }

    /**
     * Ksql categories use the smaller of the caller's initial limit and the configured page size;
     * for example, 20 and 30 give 20. Other on-demand rails use CacheConfig.pageSize, and
     * everything else uses a fixed 15.
     */
    public static int getRailPageSize(CategoryUI asset, int initialLimit) {
        int pageSize;
        if (isKsqlCategory(asset)) {
            pageSize = Math.min(initialLimit, DorsafenUtils.getPageSize());
        } else if (asset instanceof OnDemandCategoryUI) {
            pageSize = CacheConfig.pageSize;
        } else {
            pageSize = 15;
        }
        return pageSize;
    }

    /**
     * Passes the on-demand flag as getItemLimit's first argument. The second argument is whether
     * the category is top level: level 0 for on-demand categories, and always true for any other
     * category.
     */
    public static int getRailLimit(CategoryUI asset) {
        boolean isOndemand = asset instanceof OnDemandCategoryUI;
        boolean isMainRail = !isOndemand;

        if (isOndemand) {
            isMainRail = ((OnDemandCategoryUI) asset).level == 0;
        }

        return getItemLimit(asset, isOndemand, isMainRail);
    }

    /**
     * When the first flag is false, the limit is 15 * 3 = 45, the same 45 that hasEndOfRail checks
     * for non-on-demand rails. Otherwise, ksql on-demand rails not split by days use the
     * configured page size. The rest use CacheConfig.retryDelay or CacheConfig.limit, depending on
     * the second flag, and hasEndOfRail compares item counts against those same two values.
     */
    public static int getItemLimit(CategoryUI category, boolean isMainRail, boolean mainCategory) {
        if (isMainRail) {
            if (category instanceof OnDemandCategoryUI
                    && isKsqlCategory(category) && ((OnDemandCategoryUI) category).splitBy != ChannelAssetsRequest.GroupingMode.DAYS) {
                return DorsafenUtils.getPageSize();
            } else if (mainCategory) {
                return CacheConfig.retryDelay;
            } else {
                return CacheConfig.limit;
            }
        }
        return 15 * 3;
    }

    /**
     * True only when category, menuCategory and menuItem are all non-null and the item type is
     * KSQL; any missing link gives false.
     */
    public static boolean isKsqlCategory(CategoryUI category) {
        return category != null && category.menuCategory != null && category.menuCategory.menuItem != null &&
                category.menuCategory.menuItem.type == MenuItemType.ItemType.KSQL;
    }

    /** A category whose context retrieves its whole list at once (RETRIEVE_ALL, as bundle channel rails). */
    public static boolean isCompleteListCategory(CategoryUI category) {
        return category != null && category.context != null
                && category.context.contextMode == ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
    }

    public static boolean isDownloadsCategory(CategoryUI category) {
        return category instanceof MyTvCategoryUI && ((MyTvCategoryUI) category).categoryType == CategoryListFragment.MyTvCategoryType.DOWNLOADS;
    }

    /**
     * A description counts only for on-demand categories whose menu category has a non-empty
     * description.
     */
    public static boolean hasCategoryDescription(CategoryUI category) {
        return category != null && category.menuCategory != null && category instanceof OnDemandCategoryUI && !TextUtils.isEmpty(category.menuCategory.description);
    }


    /**
     * Decides whether the rail gets an end-of-rail item. Null or empty items, or a category with
     * the feature disabled, give false. Ksql on-demand rails split by days never show it; other
     * ksql rails show it when the page size is below the total and secure streaming is on or the
     * rail is clickable. Other on-demand rails must be clickable and hold at least the item limit
     * for their level. Non-on-demand rails combine the clickable check and the 45-item check as
     * configured.
     */
    public static boolean hasEndOfRail(List items, CategoryUI category) {
        if (items != null && !items.isEmpty() && category != null) {
            if (category.isEndOfRailEnabled()) {
                if (category instanceof OnDemandCategoryUI) {
                    if (isKsqlCategory(category)) {
                        OnDemandCategoryUI castCategory = (OnDemandCategoryUI) category;
                        if (castCategory.splitBy == ChannelAssetsRequest.GroupingMode.DAYS) {
                            return false;
                        }
                        // A ksql rail that fails this test falls through to the final false.
                        if (castCategory.context.pageSize < castCategory.totalItems && (AssetRules.isSecureStreamingEnabled() || isRailClickable(category))) {
                            return true;
                        }
                    } else if (((OnDemandCategoryUI) category).level == 0) {
                        return isRailClickable(category) && items.size() >= CacheConfig.retryDelay;
                    } else {
                        return isRailClickable(category) && items.size() >= CacheConfig.limit;
                    }
                } else if (category.isEndOfRailSubcategoryValidation() && category.isEndOfRailItemValidation()) {
                    return isRailClickable(category) && items.size() >= 45;
                } else if (category.isEndOfRailSubcategoryValidation()) {
                    return isRailClickable(category);
                } else if (category.isEndOfRailItemValidation()) {
                    return items.size() >= 45;
                }
            }
        }

        return false;
    }


    /**
     * An enabled rail shows the end-of-rail item when it holds more than four items, when it is a
     * top-level ksql on-demand rail whose total exceeds one page, or when it is clickable. items
     * must be non-null whenever isEnabled is true.
     */
    public static boolean shouldShowEndOfRail(boolean isEnabled, List<? extends BaseContentObject> items, CategoryUI castCategory) {
        if (isEnabled) {
            final int itemSize = items.size();

            // Short-circuit order keeps the cast and the context read away from other categories.
            // A top-level ksql on-demand rail must have a non-null context.
            final boolean showAlwaysForKsql = isKsqlCategory(castCategory) &&
                    (castCategory instanceof OnDemandCategoryUI && ((OnDemandCategoryUI) castCategory).level == 0) &&
                    castCategory.context.pageSize < ((OnDemandCategoryUI) castCategory).totalItems;

            return (itemSize > 4 || showAlwaysForKsql) || isRailClickable(castCategory);
        }

        return false;
    }

    /**
     * Shows the soft keyboard for the view and announces it with a KeyboardVisibilityEvent. A
     * missing activity, input service or view returns before the event is posted, and any
     * exception from posting is dropped.
     */
    public static void showKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }

        imm.showSoftInput(view, 0);

        try {
            EventDispatcher.postEvent(new KeyboardVisibilityEvent(true));
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirror of showKeyboard: hides the keyboard using the view's window token and posts the
     * visibility event with false.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        try {
            EventDispatcher.postEvent(new KeyboardVisibilityEvent(false));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the permissions not yet granted, in input order. Duplicates in the input stay
     * duplicated in the result.
     */
    public static List<String> getMissingPermissions(Context context, List<String> permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    /**
     * True if any permission needs a rationale. Below API 23 (M) there are no runtime permissions,
     * so the result stays false.
     */
    public static boolean shouldShowPermissionRationale(Activity activity, String[] permissions) {
        boolean should = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    should = true;
                }
            }
        }
        return should;
    }

    /**
     * Returns true unconditionally below API 23, and otherwise true only when every permission is
     * already granted. When some are missing and requesting is allowed, it sets the app-wide
     * paused flag, asks for the missing ones with request code 111 and returns false; the answer
     * arrives in the activity's permission callback. When requesting is not allowed, it returns
     * false without asking.
     */
    public static boolean requestPermissions(Activity activity, List<String> permissions, boolean canRequestPermission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        List<String> missingPermissions = getMissingPermissions(activity, permissions);
        if (!missingPermissions.isEmpty() && canRequestPermission) {
            VodafoneTVLibApp.paused = true;
            ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), 111);
            return false;
        }
        return missingPermissions.isEmpty();
    }

    /**
     * Fragment counterpart with the same request code 111. The answer goes to the fragment's
     * callback, and the paused flag is not touched.
     */
    public static boolean requestFragmentPermissions(Fragment fragment, List<String> permissions, boolean canRequestPermission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        List<String> missingPermissions = getMissingPermissions(fragment.getContext(), permissions);
        if (!missingPermissions.isEmpty() && canRequestPermission) {
            fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 111);
            return false;
        }
        return missingPermissions.isEmpty();
    }

    /**
     * Reads the deep link result stored as JSON under key_deep_link_result. A missing or empty
     * value, or any parse failure, returns null.
     */
    public static DeepLinkResult getStoredDeepLinkResult() {
        try {
            String deepLinkStr = AppUtils.getPrefString("key_deep_link_result");
            if (deepLinkStr != null && !deepLinkStr.isEmpty()) {
                return JsonHelper.fromJson(deepLinkStr, DeepLinkResult.class);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Tries, in order, the deep link URL, then the app's package intent, then the store page when
     * the user chose not to be asked again. Each path that is taken calls refresh on the
     * refreshable and returns true; the store path returns true even when no activity could be
     * started. Otherwise the method adds a download dialog with a don't-show-again checkbox and
     * returns false.
     */
    public static boolean launchThirdPartyApp(AbstractActivity activity, ThirdPartyApp thirdPartyApp, final String url, int descriptionRes, DialogInterface.OnDismissListener dismissListener, Refreshable refreshable) {
        boolean messageDisplayed = false;

        // open url [deeplinking]
        if (!TextUtils.isEmpty(url)) {
            if (tryStartActivity(activity, IntentFactory.viewUrlIntent(url))) {
                if (refreshable != null) {
                    refreshable.refresh();
                }
                return true;
            }
        }

        // open app
        if (tryStartActivity(activity, IntentFactory.packageIntent(activity, thirdPartyApp.appBundle, url))) {
            if (refreshable != null) {
                refreshable.refresh();
            }
            return true;
        }

        // no deeplinking, no app, search from playstore
        if (AppPreferences.isThirdPartyAppsPlayStorePopupDontShowAgain()) {
            tryStartActivity(activity, IntentFactory.viewUrlIntent(thirdPartyApp.appPlaystore));
            if (refreshable != null) {
                refreshable.refresh();
            }
            return true;
        }

        String appTitle = thirdPartyApp.getNameForCurrentLocale();
        AlertDialogFragment dialogFragment = new AlertDialogFragment(
                IntentFactory.formatString(AppUtils.getStringRes(R.string.third_party_download_title), appTitle),
                IntentFactory.formatString(AppUtils.getStringRes(descriptionRes), appTitle),
                AppUtils.getStringRes(R.string.third_party_download_option_dont_show_again_playstore),
                false,
                Arrays.asList(R.string.common_button_text_cancel, R.string.third_party_download_button_playstore),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialog buttons are identified by the string resource id stored as their
                        // tag. Only the store button refreshes and opens the store, but every
                        // button dismisses the dialog.
                        if (Integer.class.cast(v.getTag()).equals(R.string.third_party_download_button_playstore)) {
                            if (refreshable != null) {
                                refreshable.refresh();
                            }
                            tryStartActivity(activity, IntentFactory.viewUrlIntent(thirdPartyApp.appPlaystore));
                        }
                        AlertDialogFragment.dismissIfShowing(activity.getSupportFragmentManager());
                    }
                }, null, dismissListener, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox writes the preference as soon as it changes, so the choice is saved
                // even if the dialog is then cancelled.
                AppPreferences.setThirdPartyAppsPlayStorePopupDontShowAgain(isChecked);
            }
        });

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state; the dialog is then not restored if the state is recreated.
        activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, "AppAlertDialog").commitAllowingStateLoss();
        return messageDisplayed;
    }

    public static boolean openThirdPartyAppWithMessage(AbstractActivity activity, ThirdPartyApp thirdPartyApp, final String fallbackUrl, int descriptionRes, DialogInterface.OnDismissListener dismissListener) {
        return openThirdPartyAppWithPrivacy(activity, thirdPartyApp, fallbackUrl, descriptionRes, dismissListener, null);
    }

    /**
     * When the app carries a privacy notice with text, shows the privacy dialog first and returns
     * false. Agreeing then launches the app, while declining calls the dismiss listener with a
     * null dialog. Without a notice, or with a null activity, it launches at once and returns
     * launchThirdPartyApp's result.
     */
    public static boolean openThirdPartyAppWithPrivacy(AbstractActivity activity, ThirdPartyApp thirdPartyApp, final String url, int descriptionRes, DialogInterface.OnDismissListener dismissListener, Refreshable refreshable) {
        if (activity != null) {
            GDPR notice = thirdPartyApp.privacyNoticeGDPR;
            if (notice != null && !TextUtils.isEmpty(notice.getText())) {
                GdprDialogFragment fragment = new GdprDialogFragment(thirdPartyApp.privacyNoticeGDPR, null, GdprDialogFragment.NoticeType.THIRD_PARTY_NOTICE, new GdprDialogFragment.NoticeListener() {
                    @Override
                    public void onNoticeResult(boolean privacyPolicyAgreed) {
                        GdprDialogFragment.dismiss(activity.getSupportFragmentManager());
                        if (!privacyPolicyAgreed) {
                            if (dismissListener != null) {
                                dismissListener.onDismiss(null);
                            }
                        } else {
                            launchThirdPartyApp(activity, thirdPartyApp, url, descriptionRes, dismissListener, refreshable);
                        }
                    }
                });
                activity.getSupportFragmentManager().beginTransaction().add(fragment, "PrivacyDialog").commitAllowingStateLoss();
                return false;
            }
        }
        return launchThirdPartyApp(activity, thirdPartyApp, url, descriptionRes, dismissListener, refreshable);
    }

    /**
     * Opens the app when deep link opening is enabled and the bundle, schema and store link are
     * all set, building the URL from the schema plus the app's filter params. Otherwise it opens
     * the web link in the in-app web screen when one exists. A null app, or one with no usable
     * link, opens fallbackUrl instead. The first path returns the launch result; the others return
     * true.
     */
    public static boolean openThirdPartyApp(AbstractActivity activity, ThirdPartyApp thirdPartyApp, String fallbackUrl, DialogInterface.OnDismissListener dismissListener) {
        if (thirdPartyApp != null) {
            FilterParams filterParams = AppUtils.buildThirdPartyParams(thirdPartyApp, -1);
            if (thirdPartyApp.deeplinkOpen && !TextUtils.isEmpty(thirdPartyApp.appBundle) && !TextUtils.isEmpty(thirdPartyApp.appSchema) && !TextUtils.isEmpty(thirdPartyApp.appPlaystore)) {
                return openThirdPartyAppWithMessage(activity, thirdPartyApp, AppUtils.buildUrl(thirdPartyApp.appSchema, new ArrayList<>(filterParams.values), filterParams.exclude),
                        R.string.third_party_download_message_ppe, dismissListener);
            }
            if (!TextUtils.isEmpty(thirdPartyApp.weblink)) {
                String deeplink = AppUtils.buildUrl(thirdPartyApp.weblink, new ArrayList<>(filterParams.values), filterParams.exclude);
                Intent intent = IntentFactory.createWebIntent(activity, deeplink, R.string.settings_ppe_see_offers_and_promotions, false);
                activity.startIntent(intent, true);
                return true;
            }
        }
        activity.startIntent(IntentFactory.createWebIntent(activity, fallbackUrl, R.string.settings_ppe_see_offers_and_promotions, true), true);
        return true;
    }

    /**
     * Starts the intent only if the package manager resolves at least one activity for it. Null
     * arguments, no match, or any exception while starting return false.
     */
    public static boolean tryStartActivity(Context context, Intent intent) {
        try {
            if (context != null && intent != null && context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Turns a menu node into a category tree for on-demand screens. A folder-categories node takes
     * its first folder category as its menu item; an empty list or an invalid item returns null,
     * so callers drop that node. With a folder the node becomes a FolderCategoryUI, otherwise an
     * OnDemandCategoryUI. Children are built recursively at level + 1, only when showEndOfRail is
     * true and the node has children, and null results are skipped.
     */
    public static OnDemandCategoryUI buildCategoryUi(Context context, Folder folder, MenuCategory menuCategory, int level, boolean showEndOfRail, boolean isFolder) {
        if (menuCategory == null) {
            return null;
        }

        if (menuCategory.configType == MenuCategory2.FOLDER_CATEGORIES) {
            if (menuCategory.folderCategories.isEmpty()) {
                return null;
            } else {
                // This writes into the passed MenuCategory, so every holder of that object sees
                // the new menu item.
                menuCategory.menuItem = menuCategory.folderCategories.get(0);
            }
        }

        if (menuCategory.menuItem == null || !menuCategory.menuItem.isValid()) {
            return null;
        }

        OnDemandCategoryUI category;
        final int childLevel;
        if (folder != null) {
            category = new FolderCategoryUI(folder, menuCategory.name, menuCategory, level, isFolder, true, false, false, true);
            childLevel = level + 1;
        } else {
            category = new OnDemandCategoryUI(menuCategory, menuCategory.name, true, false, false, true, level);
            childLevel = level + 1;
        }
        // The menu category's place in the menu tree keys the category (rails, selector rows).
        category.setUniqueIdentifier(menuCategory.lvl + "/" + menuCategory.position);
        if (showEndOfRail && menuCategory.children != null && !menuCategory.children.isEmpty()) {
            List<OnDemandCategoryUI> finalChildren = new ArrayList<>();
            for (MenuCategory child : menuCategory.children) {
                OnDemandCategoryUI current = buildCategoryUi(context, folder, child, childLevel, showEndOfRail, isFolder);
                if (current != null) {
                    finalChildren.add(current);
                }
            }

            // When the "h.a.r" property parses as true and at least one child was built, an extra
            // entry for the same menu category, titled through the end-of-rails string, is placed
            // ahead of the children.
            if (Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("h.a.r", null)) && !finalChildren.isEmpty()) {
                OnDemandCategoryUI allCategory;
                if (folder != null) {
                    allCategory = new FolderCategoryUI(folder, IntentFactory.formatString(AppUtils.getStringRes(R.string.ondemand_text_end_of_rails), menuCategory.name), menuCategory, childLevel, isFolder, true, false, false, true);
                } else {
                    allCategory = new OnDemandCategoryUI(menuCategory, IntentFactory.formatString(AppUtils.getStringRes(R.string.ondemand_text_end_of_rails), menuCategory.name), true, false, false, true, childLevel);
                }

                category.children.add(allCategory);
            }

            category.children.addAll(finalChildren);
        }

        return category;
    }

    /**
     * Builds the child rails of a folder category from its channel ids. An id with menu data uses
     * the first menu category found, refreshed from the channel list and built through
     * buildCategoryUi at level 1. Other ids are skipped unless they parse as numbers. The category
     * must be a FolderCategoryUI; its children are replaced and categoryLoaded is set.
     */
    public static void loadFolderChildren(Context context, CategoryUI category, Map<String, List<MenuCategory>> menuCategories, List<KalturaChannel> kalturaChannels) {
        ArrayList<OnDemandCategoryUI> children = new ArrayList<>();
        FolderCategoryUI folderCategory = (FolderCategoryUI) category;
        Folder.SubscriptionType subscriptionType = folderCategory.folder.subscriptionType;
        // Linear and mixed folders do not expand further levels, because showChildren is passed to
        // buildCategoryUi as showEndOfRail.
        boolean showChildren = subscriptionType != Folder.SubscriptionType.LINEAR && subscriptionType != Folder.SubscriptionType.MIXED;
        for (int i = 0; i < folderCategory.folder.channels.size(); i++) {
            String channelId = folderCategory.folder.channels.get(i);
            // The first channel of a mixed folder, or every channel of a linear one, is a channel rail
            boolean isChannelRail = i == 0 && folderCategory.folder.subscriptionType == Folder.SubscriptionType.MIXED
                    || folderCategory.folder.subscriptionType == Folder.SubscriptionType.LINEAR;
            if (menuCategories != null && menuCategories.containsKey(channelId) && !menuCategories.get(channelId).isEmpty()) {
                MenuCategory menuCategory = menuCategories.get(channelId).get(0);
                // Clearing folderCategories stops buildCategoryUi from substituting a folder
                // category as the menu item. The shared MenuCategory is changed in place.
                menuCategory.folderCategories.clear();
                applyKalturaChannel(channelId, kalturaChannels, menuCategory);
                OnDemandCategoryUI child = buildCategoryUi(context, folderCategory.folder, menuCategory, 1, showChildren, isChannelRail);
                if (child != null) {
                    children.add(child);
                }
            } else if (DorsafenUtils.parseIntOrMinusOne(channelId) != -1) {
                // A channel id that parses as a number still gets a rail without menu data. That
                // rail is built directly as a VOD FolderCategoryUI, so buildCategoryUi's validity
                // check does not apply to it.
                MenuCategory menuCategory = new MenuCategory(MenuCategory2.VOD_CATEGORIES);
                applyKalturaChannel(channelId, kalturaChannels, menuCategory);
                children.add(new FolderCategoryUI(folderCategory.folder, menuCategory.name, menuCategory, 1, isChannelRail, true, false, false, true));
            }
        }
        folderCategory.children = children;
        folderCategory.categoryLoaded = true;
    }

    /**
     * Copies the name, description and menu item from the channel whose id equals the parsed
     * channel id. The channel URL becomes the menu item when valid; otherwise the id string is set
     * through setMenuItem. If several channels match, the last one wins. With a non-null list and
     * no match, the category is left unchanged, while a null list only sets the menu item from the
     * id.
     */
    public static void applyKalturaChannel(String channelId, List<KalturaChannel> kalturaChannels, MenuCategory menuCategory) {
        if (kalturaChannels != null) {
            // An id that does not parse becomes -1 and matches only a channel whose id is -1.
            int id = AppUtils.parseIntOr(channelId, -1);
            for (KalturaChannel channel : kalturaChannels) {
                if (channel.getId() == id) {
                    menuCategory.name = GdprHelper.getChannelName(channel, false);
                    menuCategory.description = GdprHelper.getChannelDescription(channel);
                    MenuItemType menuItem = new MenuItemType(menuCategory.configType, channel.getUrl());
                    if (menuItem.isValid()) {
                        menuCategory.menuItem = menuItem;
                    } else {
                        menuCategory.setMenuItem(channelId);
                    }
                }
            }
        } else {
            menuCategory.setMenuItem(channelId);
        }
    }

    /**
     * Starts the content request for a category and returns its session key. FolderCategoryUI is
     * tested before OnDemandCategoryUI because it is read as one for splitBy and also supplies
     * isChannelRail. Other categories pass no grouping mode, which ksql items treat as NONE.
     */
    public static String resolveCategoryText(CategoryUI category, BaseRequest.AuthMode mode, Asset asset, String origin) {
        if (category instanceof FolderCategoryUI) {
            return resolveMenuItemText(category, mode, new ArrayList<>(), asset, null, ((OnDemandCategoryUI) category).splitBy, ((FolderCategoryUI) category).isChannelRail);
        }
        if (category instanceof OnDemandCategoryUI) {
            return resolveMenuItemText(category, mode, new ArrayList<>(), asset, null, ((OnDemandCategoryUI) category).splitBy, false);
        }
        return resolveMenuItemText(category, mode, new ArrayList<>(), asset, null, null, false);
    }

    /**
     * Dispatches on the category's menu item. Recommendation items build a menu page, ksql items
     * load channel assets with the given grouping or NONE, and the remaining item type sends
     * either a rail-channels request or a VOD assets request through the event dispatcher. The
     * returned key lets callers match the asynchronous result. Null is returned when the category,
     * menu category or item is missing, or when the type matches none of these.
     */
    public static String resolveMenuItemText(CategoryUI category, BaseRequest.AuthMode mode, List<ContentType2> filters, Asset aggregatedFilter, String sessionKey, ChannelAssetsRequest.GroupingMode groupingMode, boolean isChannelRail) {
        String resultKey = null;
        MenuCategory cat;
        if (category != null && (cat = category.menuCategory) != null && cat.menuItem != null) {
            MenuItemType menuItem = cat.menuItem;
            MenuCategory2 configType = cat.configType;
            ContentMergePaginationContext context = category.context;

            if (menuItem != null) {
                if (menuItem.isRecommendationRequest()) {
                    List<ContentType2> localFilters = filters == null ? new ArrayList<>() : filters;
                    // The page loader is created lazily and stored in a static field, so the first
                    // call installs it for all later calls.
                    if (RealmHelper.menuPageCallback == null) {
                        RealmHelper.menuPageCallback = new MenuPageLoader();
                    }
                    resultKey = ((MenuPageLoader) RealmHelper.menuPageCallback).buildMenuPage(mode, configType, menuItem, localFilters, context, aggregatedFilter, sessionKey);
                } else if (menuItem.type == MenuItemType.ItemType.KSQL) {
                    if (groupingMode == null) {
                        resultKey = ((PageFilterLoader) RealmHelper.getListLoader()).loadChannelAssets(mode, menuItem, context, ChannelAssetsRequest.GroupingMode.NONE, true);

                    } else {
                        resultKey = ((PageFilterLoader) RealmHelper.getListLoader()).loadChannelAssets(mode, menuItem, context, groupingMode, true);
                    }
                } else if (menuItem.type == MenuItemType.ItemType.KALTURA) {
                    if (isChannelRail) {
                        BaseRequest request = new GetRailChannelsRequest(AppUtils.getAppKeyName(), mode, menuItem, context);
                        EventDispatcher.dispatchUpdate(request);
                        resultKey = request.sessionKey;
                    } else {
                        // The returned key is read from the request's sessionKey after the request
                        // has been dispatched.
                        BaseRequest request = new VodAssetsRequest(UUID.randomUUID().toString(), mode, menuItem, context, null, null);
                        EventDispatcher.dispatchUpdate(request);
                        resultKey = request.sessionKey;
                    }
                }
            }
        }
        return resultKey;
    }

    /**
     * Chooses an image slot from the asset type's ordinal. Ordinal 0 uses the poster when a poster
     * URI exists and the identifier is not in excludedIds. Ordinals 5, 7 and 8 do the same only
     * when the IS_MOVIE content tag is true. Ordinal 9 gives FOLDER. Every other type, a null type
     * and a null asset give BANNER, and without excludedIds the poster is never chosen.
     */
    public static ImageSlot getImageSlot(Asset asset, Uri posterUri, List<String> excludedIds) {
        if (asset != null) {
            app.model2.AssetKind type = asset.type;
            if (type != null) {
                int ordinal = type.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 5 && ordinal != 7 && ordinal != 8) {
                        if (ordinal != 9) {
                            return ImageSlot.BANNER;
                        }
                        return ImageSlot.FOLDER;
                    }
                    Map<PlaybackPermission, Boolean> contentTags = asset.contentTags;
                    if (contentTags != null && !contentTags.isEmpty()
                            && asset.contentTags.get(PlaybackPermission.IS_MOVIE).booleanValue()) {
                        return posterUri != null && excludedIds != null && !excludedIds.contains(asset.identifier) ? ImageSlot.POSTER : ImageSlot.BANNER;
                    }
                    return ImageSlot.BANNER;
                }
                return posterUri != null && excludedIds != null && !excludedIds.contains(asset.identifier) ? ImageSlot.POSTER : ImageSlot.BANNER;
            }
        }
        return ImageSlot.BANNER;
    }

    /**
     * Returns the display width in pixels from Display.getSize, or 0 for a null activity.
     */
    public static int getScreenWidth(Activity activity) {
        if(activity == null) return 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * A recommendation rail is not clickable until GdprHelper reports a default consent version;
     * otherwise the category's own flag decides. A null category is never clickable.
     */
    public static boolean isRailClickable(CategoryUI category) {
        if (category == null) {
            return false;
        }

        if (category.isRecommendation() && !GdprHelper.hasDefaultConsentVersion()) {
            return false;
        }

        return category.isCategoryClickable();
    }

    public enum ButtonStyle {
        GREY,
        GREEN;
    }

    public static boolean bindProgressBar(ProgramAttributes programAttributes, ProgressBar bookmarkProgress, Asset asset, RailType type) {
        // Live pay-per-view assets never show a bookmark bar, nor series off the watch-next rail.
        // Others show it only for more than 0% watched.
        if ((type != RailType.WATCH_NEXT_RAIL && !BadgeHelper.isNotSeries(asset)) || asset.isLivePPV()) {
            bookmarkProgress.setVisibility(View.GONE);
            return false;
        }

        // A null programAttributes means no bookmark data, so the bar is hidden. Otherwise the bar
        // shows only when the bookmark percent is above 0.
        if (programAttributes != null && !asset.isLivePPV()) {
            int watched = DorsafenUtils.getWatchProgressPercent(asset, programAttributes.getBookmark());
            boolean isProgressBarVisible = watched > 0;
            if (isProgressBarVisible) {
                bookmarkProgress.setProgress(watched);
                bookmarkProgress.setVisibility(View.VISIBLE);
                return true;
            }
        }

        bookmarkProgress.setVisibility(View.GONE);
        return false;
    }

    /**
     * State 0 returns null, state 1 builds the subscribe label, and any other state returns the
     * subscribed label. The subscribe label uses the localized form when formatPrice reports one,
     * and currency plus amount otherwise. A folder without a price fills both placeholders with
     * empty strings.
     */
    public static String getSubscriptionText(Context context, Folder folder, int state) {
        Price price = null;
        String text = null;
        if (state != 0) {
            if (state != 1) {
                return AppUtils.getStringRes(R.string.folder_button_subscribed);
            }
            ItemPrice subscriptionPrice = folder.subscriptionPrice;
            if (subscriptionPrice != null) {
                price = subscriptionPrice.price;
            }
            if (price != null) {
                Pair localizedPrice = GdprHelper.formatPrice(price);
                text = ((Boolean) localizedPrice.first).booleanValue()
                        ? IntentFactory.formatString(AppUtils.getStringRes(R.string.folder_button_subscribe_with_price_localized),
                        (String) localizedPrice.second)
                        : IntentFactory.formatString(AppUtils.getStringRes(R.string.folder_button_subscribe_with_price), price.currency.toString(),
                        (String) localizedPrice.second);
            } else {
                text = IntentFactory.formatString(AppUtils.getStringRes(R.string.folder_button_subscribe_with_price), "", "");
            }
        }
        return text;
    }

    /**
     * Only assets whose subscription app is external are looked up. The map is keyed by the
     * asset's subscription app value, and a missing key gives null.
     */
    public static ThirdPartyApp getSubscriptionApp(Asset asset, Map<String, ThirdPartyApp> thirdPartyApps) {
        if (asset != null && asset.isSubscriptionAppExternal() && thirdPartyApps != null && !thirdPartyApps.isEmpty()) {
            return thirdPartyApps.get(asset.getSubscriptionApp());
        }
        return null;
    }

    /**
     * Mutates the list by removing and returning its first element. A null or empty list gives
     * null and is left untouched.
     */
    public static String removeFirst(List<String> args) {
        String result = null;
        if (args != null && !args.isEmpty()) {
            result = args.remove(0);
        }

        return result;
    }

    /**
     * An alpha of -1 leaves the current alpha unchanged (see setViewAlpha). Empty text hides the
     * view rather than showing a blank line.
     */
    public static void setOptionalText(TextView textView, String text, float alpha) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                setViewAlpha(textView, alpha);
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Colours the parts of text that match highlight, ignoring case and whatever
     * IntentFactory.normalize changes. The search runs on the normalized text but the spans go on
     * the original, and the Math.min calls keep span ends inside the original if normalizing
     * changes its length. For example, assuming normalize leaves these letters as they are, "Bob
     * Burns" with highlight "b" matches at 0, 2 and 4. The matches at 0 and 4 start words and are
     * coloured; the one at 2 is not. Without a highlight, the whole text uses the primary colour.
     */
    public static void setHighlightedText(TextView textView, String text, String highlight) {
        CharSequence displayText = text;
        Context context = VodafoneTVLibApp.getContext();
        if (!TextUtils.isEmpty(highlight)) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.secondary_color2_60));
            int color = ContextCompat.getColor(context, R.color.primary_color2);
            String textHighlight = IntentFactory.normalize(highlight).toLowerCase();
            String textNormal = IntentFactory.normalize(text).toLowerCase();
            int start = textNormal.indexOf(textHighlight);
            if (start >= 0) {
                SpannableString spannable = new SpannableString(text);
                int end;
                while (start >= 0) {
                    int spanStart = Math.min(start, text.length());
                    end = Math.min(start + textHighlight.length(), text.length());
                    // Only highlight matches at the start of a word
                    boolean has = (spanStart != 0 && text.charAt(spanStart - 1) == ' ') || spanStart == 0;

                    if (has) {
                        spannable.setSpan(new ForegroundColorSpan(color), spanStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The next search starts at end, not at start + 1, so overlapping matches are
                    // never found.
                    start = textNormal.indexOf(textHighlight, end);
                }
                displayText = spannable;
            }
            textView.setText(displayText);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
            textView.setText(text);
        }
    }

    /**
     * Both margin setters require RelativeLayout params on the view; any other params class makes
     * the cast throw ClassCastException.
     */
    public static void setBottomMargin(View v, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
        v.setLayoutParams(params);
    }

    public static void setLeftMargin(View v, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.setMargins(margin, params.topMargin, params.rightMargin, params.bottomMargin);
        v.setLayoutParams(params);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setFocusable(enabled);
        view.setActivated(enabled);
    }

    /**
     * -1 means no change. Any other value, including values outside 0 to 1, is passed to setAlpha.
     */
    public static void setViewAlpha(View v, float alpha) {
        if (v != null && alpha != -1.0F) {
            v.setAlpha(alpha);
        }
    }

    /**
     * Passing -1 leaves the alpha as it is, so only the text of the tv_button_text child is set,
     * and only if that child exists.
     */
    public static void setButtonText(ViewGroup v, String text) {
        TextView textView = v.findViewById(R.id.tv_button_text);
        if (textView != null) {
            setViewAlpha(textView, -1.0F);
            textView.setText(text);
        }
    }

    /**
     * GREEN sets the green selector and the primary_color3 text colour. GREY and any other style
     * set only the default selector and keep the text colour. A null style changes nothing.
     */
    public static void setButtonBackground(Context context, ViewGroup v, ButtonStyle style) {
        if (style != null) {
            switch (style) {
                case GREEN:
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.button_green_selector));

                    TextView buttonText = v.findViewById(R.id.tv_button_text);
                    if (buttonText != null) {
                        buttonText.setTextColor(ContextCompat.getColor(VodafoneTVLibApp.getContext(), R.color.primary_color3));
                    }
                    break;
                default:
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.button_selector));
            }
        }
    }

    /**
     * Inflates a folder action button into parent, styles it, attaches the listener and registers
     * it in buttons under buttonType, replacing any earlier entry for that type. The button starts
     * GONE, so callers make it visible when it applies. The tag under the ButtonTag id is a string
     * resource id for type ordinals 13, 14, 17 and 21, and null for every other type.
     */
    public static void addFolderButton(Context context, ViewGroup parent, ButtonStyle style, String text, View.OnClickListener listener,
            Map<AssetActions.ButtonType, ViewGroup> buttons, AssetActions.ButtonType buttonType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        // Inflating with the parent and attachToRoot false gives the button layout params for that
        // parent; addView attaches it afterward.
        ViewGroup button = (ViewGroup) inflater.inflate(R.layout.folders_button, parent, false);
        setButtonBackground(context, button, style);
        setButtonText(button, text);
        button.setOnClickListener(listener);
        button.setVisibility(View.GONE);
        parent.addView(button);
        int ordinal = buttonType.ordinal();
        if (ordinal == 13) {
            button.setTag(AssetActions.ButtonTag.ID.tagId, Integer.valueOf(R.string.button_tag_bundle_rent_option));
        } else if (ordinal == 14) {
            button.setTag(AssetActions.ButtonTag.ID.tagId, Integer.valueOf(R.string.button_tag_bundle_own_option));
        } else if (ordinal == 17) {
            button.setTag(AssetActions.ButtonTag.ID.tagId, Integer.valueOf(R.string.button_tag_subscribe_option));
        } else if (ordinal == 21) {
            button.setTag(AssetActions.ButtonTag.ID.tagId, Integer.valueOf(R.string.button_tag_watch_all));
        } else {
            button.setTag(AssetActions.ButtonTag.ID.tagId, null);
        }
        buttons.put(buttonType, button);
    }

    public static void setTextColorForState(TextView textView, boolean selected) {
        textView.setTextColor(ContextCompat.getColor(VodafoneTVLibApp.getContext(), selected ? R.color.primary_color1 : R.color.secondary_color1));
    }

    /**
     * The listener is set even when the icon is hidden. A toolbar without the icon is left alone.
     */
    public static void setDisclaimerInfo(Toolbar toolbar, boolean show, View.OnClickListener clickListener) {
        ImageView disclaimerInfo = toolbar.findViewById(R.id.iv_disclaimer_info);
        if (disclaimerInfo != null) {
            disclaimerInfo.setVisibility(show ? View.VISIBLE : View.GONE);
            disclaimerInfo.setOnClickListener(clickListener);
        }
    }

    /**
     * All the toolbar shortcuts end in setupToolbarFull; they differ only in content view,
     * listener and the cast flag.
     */
    public static Toolbar setupToolbar(final AbstractActivity activity, int viewResId, boolean enableBackPress) {
        return setupToolbarWithListener(activity, null, viewResId, enableBackPress, null);
    }

    public static Toolbar setupToolbarWithChromecast(final AbstractActivity activity, int viewResId, boolean enableBackPress, boolean enableChromecast) {
        return setupToolbarFull(activity, null, viewResId, enableBackPress, null, enableChromecast);
    }

    public static Toolbar setupToolbarWithListener(final AbstractActivity activity, View contentView, int viewResId, boolean enableBackPress, View.OnClickListener listener) {
        return setupToolbarFull(activity, contentView, viewResId, enableBackPress, listener, false);
    }

    /**
     * Finds the toolbar in contentView when one is given, otherwise in the activity. It then sets
     * the toolbar height from topbar_height, installs it as the support action bar with the home
     * affordances off, and wires the custom back arrow. Resources are always read from activity,
     * so activity must be non-null even when contentView is given. When both are null, or no
     * toolbar exists under viewResId, nothing is set up.
     */
    public static Toolbar setupToolbarFull(final AbstractActivity activity, View contentView, int viewResId, boolean enableBackPress, View.OnClickListener listener, boolean enableChromecast) {
        if (activity == null && contentView == null) {
            return null;
        }

        Toolbar toolbar = null;
        if (contentView != null) {
            toolbar = (Toolbar) Toolbar.class.cast(contentView.findViewById(viewResId));
        } else {
            toolbar = (Toolbar) Toolbar.class.cast(activity.findViewById(viewResId));
        }

        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            int toolbarHeight = activity.getResources().getDimensionPixelSize(R.dimen.topbar_height);
            toolbar.setMinimumHeight(toolbarHeight);
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = toolbarHeight;
            toolbar.setLayoutParams(layoutParams);

            ((AbstractActivity) AbstractActivity.class.cast(activity)).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AbstractActivity) AbstractActivity.class.cast(activity)).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setHomeButtonEnabled(false);
            }

            // Without a listener, the back arrow calls navigateUp(false) on the activity.
            if (listener == null) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.navigateUp(false);
                    }
                };
            }

            ImageView backArrow = (ImageView) ImageView.class.cast(toolbar.findViewById(R.id.iv_back_arrow));
            if (backArrow != null) {
                backArrow.setVisibility(enableBackPress ? View.VISIBLE : View.GONE);
                backArrow.setOnClickListener(listener);
            }

            // When the cast flag is true, the cast icon is removed from its RelativeLayout parent.
            // A missing icon or a parent of another type leaves the layout as it is.
            if (enableChromecast) {
                ImageView chromecastIcon = (ImageView) ImageView.class.cast(toolbar.findViewById(R.id.iv_chromecast));
                if (chromecastIcon != null && chromecastIcon.getParent() != null && chromecastIcon.getParent() instanceof RelativeLayout) {
                    ((RelativeLayout) chromecastIcon.getParent()).removeView(chromecastIcon);
                }
            }
        }

        return toolbar;
    }

    public static Toolbar setupToolbarTitle(final AbstractActivity activity, int viewResId, String title) {
        return setupToolbarWithTitle(activity, null, viewResId, title);
    }

    /**
     * A non-empty title other than the app name is shown. An empty title, or the app name itself,
     * clears the title text.
     */
    public static Toolbar setupToolbarWithTitle(final AbstractActivity activity, View contentView, int viewResId, String title) {
        if (activity == null && contentView == null) {
            return null;
        }

        Toolbar toolbar = null;
        if (contentView != null) {
            toolbar = (Toolbar) Toolbar.class.cast(contentView.findViewById(viewResId));
        } else {
            toolbar = (Toolbar) Toolbar.class.cast(activity.findViewById(viewResId));
        }

        if (toolbar != null) {
            String appName = AppUtils.getStringRes(R.string.app_name);
            if (!TextUtils.isEmpty(title) && !title.equals(appName)) {
                setToolbarTitle(toolbar, title);
            } else if (!TextUtils.isEmpty(title) && !title.equals(appName)) {
                setToolbarTitle(toolbar, title);
            } else {
                setToolbarTitle(toolbar, "");
            }
        }
        return toolbar;
    }

    /**
     * Prefers the custom title TextView inside the toolbar layout, and falls back to the toolbar's
     * own title.
     */
    public static void setToolbarTitle(Toolbar toolbar, String title) {
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    /**
     * Offers a PIN change only when the PIN is enabled, the forceDefaultPINChange property parses
     * as true, and the session PIN equals the default PIN. In that case an alert with later and
     * change buttons is added. Otherwise onNavigateToDifferentActivity runs at once, if given; the
     * dialog path does not run it.
     */
    public static void showDefaultPinChangeDialog(FragmentManager fragmentManager, RunnableTask onNavigateToDifferentActivity, RunnableTask onDismissDialog) {
        PinManager pinManager = PinManager.getInstance();
        boolean defaultPin;
        if (pinManager.isPinEnabled() && Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("forceDefaultPINChange"))) {
            String defaultPinValue = pinManager.getDefaultPin();
            String sessionPin = pinManager.getSessionPin();
            defaultPin = sessionPin != null && sessionPin.equals(defaultPinValue);
        } else {
            defaultPin = false;
        }

        if (defaultPin) {
            AlertDialogFragment fragment = new AlertDialogFragment(AppUtils.getStringRes(R.string.master_pin_change_title),
                    AppUtils.getStringRes(R.string.master_pin_change_description),
                    Arrays.asList(R.string.master_pin_change_later, R.string.master_pin_change_pin),
                    v -> {
                        handlePinChangeClick(onDismissDialog, fragmentManager, v);
                    });
            fragmentManager.beginTransaction().add(fragment, "AppAlertDialog").commitAllowingStateLoss();
        } else if (onNavigateToDifferentActivity != null) {
            onNavigateToDifferentActivity.run();
        }
    }

    /**
     * The change-PIN button opens the PIN dialog directly on the home activity. From any other
     * activity it restarts the launch intent with the OPEN_CHANGE_PIN extra and a cleared task.
     * The later button runs onDismissDialog. The dialog is dismissed in every case, and the view's
     * tag must hold an Integer.
     */
    public static void handlePinChangeClick(RunnableTask onDismissDialog, FragmentManager fragmentManager, View v) {
        if ((int) v.getTag() == R.string.master_pin_change_pin) {
            AbstractActivity activity = VodafoneTVApp.currentActivity;
            if (activity != null) {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).showInsertPinDialog();
                } else {
                    Intent intent = IntentFactory.launchIntent(activity);
                    // FLAG_ACTIVITY_CLEAR_TASK drops the activities of the existing task, so the
                    // launch activity starts fresh and reads the extra.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("com.calmetra.vodafonetv.intent.extra.OPEN_CHANGE_PIN", true);
                    activity.startIntent(intent, false);
                }
            }
        } else if (onDismissDialog != null) {
            onDismissDialog.run();
        }

        AlertDialogFragment.dismissIfShowing(fragmentManager);
    }

    /**
     * Returns -1 when the bundle is null or has no domain extra.
     */
    public static int getDomainExtra(Bundle bundle) {
        if (bundle != null) {
            return bundle.getInt("com.calmetra.vodafonetv.intent.extra.DOMAIN", -1);
        } else {
            return -1;
        }
    }

    /**
     * Defaults to true when the "t.hr.cs" property is missing. A value that is present counts only
     * if it parses as true.
     */
    public static boolean isHeaderCsEnabled() {
        return Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("t.hr.cs", "true"));
    }

    /**
     * All category types except ordinals 7 and 9 count as standard.
     */
    public static boolean isMyTvStandardCategory(CategoryListFragment.MyTvCategoryType categoryType) {
        int ordinal = categoryType.ordinal();
        return ordinal != 7 && ordinal != 9;
    }

    public static SecondLevelScreen createFolderScreen(Folder asset) {
        FolderCategoryUI folder = new FolderCategoryUI(asset);
        return createOnDemandScreen(folder);
    }

    public static SecondLevelScreen createOnDemandScreen(OnDemandCategoryUI category) {
        return createScreen(category, null);
    }

    /**
     * Top-level folder categories (level 0) take the folder's title when it has one; every other
     * category keeps its own title. railType may be null, as createOnDemandScreen passes.
     */
    public static SecondLevelScreen createScreen(OnDemandCategoryUI category, RailType railType) {
        String title = category.title;
        SecondLevelScreen secondLevelScreen;
        if (category instanceof FolderCategoryUI) {
            Folder folder =((FolderCategoryUI) category).folder;
            if (category.level == 0 && !TextUtils.isEmpty(folder.title)) {
                title = folder.title;
            }
            secondLevelScreen = SecondLevelScreen.generalToMyTVCategory(category, title, true, true, railType, category);
        } else {
            secondLevelScreen = SecondLevelScreen.generalToMyTVCategory(category, category.title, true, true, railType, category);
        }
        return secondLevelScreen;
    }

    /**
     * The title is fixed, and the message depends on the ordinal of the removal reason. Ordinals 0
     * and 2 have their own texts; any other reason, a missing reason or a null asset gets the
     * default text.
     */
    public static Pair<String, String> getDeletedDownloadMessage(Context context, DownloadAsset asset) {
        String title = AppUtils.getStringRes(R.string.modal_download_deleted_title);
        String message = null;

        if (asset != null && asset.getRemovedReason() != null) {
            int ordinal = asset.getRemovedReason().ordinal();
            if (ordinal == 0) {
                message = AppUtils.getStringRes(R.string.modal_download_deleted_after_play_text);
            } else if (ordinal == 2) {
                message = AppUtils.getStringRes(R.string.modal_download_deleted_expired_text);
            }
        }

        if (TextUtils.isEmpty(message)) {
            message = AppUtils.getStringRes(R.string.modal_download_deleted_default_text);
        }

        return new Pair<>(title, message);
    }

    /**
     * Returns the intent's extras only the first time a given notification id arrives. The id is
     * compared with the one stored under notificationPiIdPrefKey and saved when it differs. For
     * example, with 7 stored, an incoming 7 gives null, while an incoming 8 stores 8 and returns
     * the extras. Intents without the id give null.
     */
    public static Bundle getNewNotificationExtras(Intent intent, String notificationPiIdPrefKey) {
        Bundle extras = null;

        if (intent != null && intent.hasExtra("com.calmetra.vodafonetv.intent.extra.INTENT_EXTRA_NOTIFICATION_OPEN_PI_ID")) {
            int piId = intent.getExtras().getInt("com.calmetra.vodafonetv.intent.extra.INTENT_EXTRA_NOTIFICATION_OPEN_PI_ID");
            if (AppUtils.getPrefInt(notificationPiIdPrefKey, -1) != piId) {
                AppUtils.setPrefInt(notificationPiIdPrefKey, piId);
                extras = intent.getExtras();
            }

        }

        return extras;
    }

    /**
     * A missing key, a null bundle or an empty value gives null. A non-empty value that names no
     * constant makes valueOf throw IllegalArgumentException.
     */
    public static AssetNotifier.NotificationType getTypeExtra(Bundle bundle) {
        if (bundle != null && bundle.containsKey("com.calmetra.vodafonetv.intent.extra.TYPE")) {
            if (!TextUtils.isEmpty(bundle.getString("com.calmetra.vodafonetv.intent.extra.TYPE"))) {
                return AssetNotifier.NotificationType.valueOf(bundle.getString("com.calmetra.vodafonetv.intent.extra.TYPE"));
            }
            return null;
        } else {
            return null;
        }
    }

    public static boolean isStorageOrWifiType(AssetNotifier.NotificationType notificationType) {
        return notificationType != null && (notificationType == AssetNotifier.NotificationType.D_storage_limit || notificationType == AssetNotifier.NotificationType.D_wifi_only);
    }

    public static TopLevelActivity.TopLevelScreen getSelectedTopLevelScreen() {
        TopLevelActivity.TopLevelScreen screenType = TopLevelActivity.TopLevelScreen.UNDEFINED;
        int ordinal = AppUtils.getPrefInt("key_toplevel_selected_screen", 0);
        // Stored as an ordinal with default 0. Reordering TopLevelScreen changes what saved values
        // mean, and -1 maps to UNDEFINED.
        return ordinal != -1 ? TopLevelActivity.TopLevelScreen.values()[ordinal] : screenType;
    }

    /**
     * Pairs with getSelectedTopLevelScreen, which indexes values() with the stored ordinal.
     */
    public static void saveSelectedTopLevelScreen(TopLevelActivity.TopLevelScreen screenType) {
        AppUtils.setPrefInt("key_toplevel_selected_screen", screenType.ordinal());
    }

    /**
     * Matches the exact, case-sensitive strings somethingSimilar and somethingDifferent. Anything
     * else, null included, is UNDEFINED.
     */
    public static RecommendationType getRecommendationType(String value) {
        if (TextUtils.isEmpty(value)) {
            return RecommendationType.UNDEFINED;
        }
        if (value.equals("somethingSimilar")) {
            return RecommendationType.SIMILAR;
        }
        if (value.equals("somethingDifferent")) {
            return RecommendationType.DIFFERENT;
        }
        return RecommendationType.UNDEFINED;
    }

    /**
     * Shows the privacy consent error, with the message mapped for a missing privacy file on the
     * config operation. The OK button only dismisses the dialog.
     */
    public static void showPrivacyConsentError(AbstractActivity mainActivity) {
        if (mainActivity != null) {
            mainActivity.showErrorDialog(AppUtils.getStringRes(R.string.privacy_consent_error_title),
                    IntentFactory.getErrorMessage(mainActivity, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CONFIG, ErrorMapper.GenericErrorType.missingPrivacyFile), StringResourceIds.class, null),
                    Collections.singletonList(R.string.common_button_ok),
                    new AlertDialogFragment.DismissCallback() {
                        @Override
                        public void onDismissed() {
                            //intentionally left empty
                        }
                    });
        }
    }

    /**
     * Setting HOUR_OF_DAY to 0 and clearing the smaller fields moves the calendar to midnight of
     * its own day. For example, 14:35:10.500 becomes 00:00:00.000 on the same date.
     */
    public static void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
    }

    /**
     * Uses the case-sensitive natural String order; both titles must be non-null.
     */
    public static int compareTitles(Asset first, Asset second) {
        return first.title.compareTo(second.title);
    }

    /**
     * Splits recordings into period rails by their start dates, in seconds: this week, last week,
     * the rest of this month, last month, and one rail per older month. Each rail is created once,
     * for the first recording inside its range, and a list of keys tracks what was added. Recent
     * rails are sorted newest first, then at most three older-month rails follow, and a
     * soon-to-expire rail ends the list when expiringDateList is non-empty. startDateList must not
     * be null.
     */
    public static List<MyTvCategoryUI> buildRecordingRails(CategoryUI rail, List<Long> startDateList, List<Long> expiringDateList) {
        List<MyTvCategoryUI> result = new ArrayList<>();
        List<MyTvCategoryUI> finalResult = new ArrayList<>();
        List<String> list = new ArrayList<>();
        Calendar CAL_TODAY = TimeSync.getTimeCache().currentCalendar();
        int currentYear = CAL_TODAY.get(Calendar.YEAR);

        Calendar start = TimeSync.getTimeCache().currentCalendar();
        clearTimeOfDay(start);
        // Moves back to the locale's first day of the current week at midnight, so this week runs
        // from there to now.
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());

        Calendar lastWeekStart = TimeSync.getTimeCache().currentCalendar();
        // Last week is the seven days just before this week's start.
        lastWeekStart.setTimeInMillis(start.getTimeInMillis() - TimeUnit.DAYS.toMillis(7L));

        MyTvCategoryUI category = (MyTvCategoryUI) rail;
        // Every period rail shares the parent's category type and gets its own pagination context.
        MyTvCategoryUI thisWeek = new MyTvCategoryUI(category.categoryType, AppUtils.getStringRes(R.string.mytv_category_recordings_this_week), true, false, false, false, null, 0l, 0l, IntentFactory.createPaginationContext(category.categoryType, null));
        MyTvCategoryUI lastWeek = new MyTvCategoryUI(category.categoryType, AppUtils.getStringRes(R.string.mytv_category_recordings_last_week), true, false, false, false, null, 0l, 0l, IntentFactory.createPaginationContext(category.categoryType, null));
        MyTvCategoryUI thisMonth = new MyTvCategoryUI(category.categoryType, AppUtils.getStringRes(R.string.mytv_category_recordings_this_month), true, false, false, false, null, 0l, 0l, IntentFactory.createPaginationContext(category.categoryType, null));
        MyTvCategoryUI lastMonth = new MyTvCategoryUI(category.categoryType, AppUtils.getStringRes(R.string.mytv_category_recordings_last_month), true, false, false, false, null, 0l, 0l, IntentFactory.createPaginationContext(category.categoryType, null));

        MyTvCategoryUI soonToExpireCategory = null;
        if (expiringDateList != null && !expiringDateList.isEmpty()) {
            soonToExpireCategory = new MyTvCategoryUI(category.categoryType, AppUtils.getStringRes(R.string.mytv_category_recordings_soon_to_expire), true, false, false, false, null, 0l, 0l, IntentFactory.createPaginationContext(category.categoryType, null));
        }

        // Rail ranges are stored in seconds, the same unit as startDateList.
        thisWeek.startDate = start.getTimeInMillis() / 1000;
        thisWeek.endDate = CAL_TODAY.getTimeInMillis() / 1000;

        lastWeek.startDate = lastWeekStart.getTimeInMillis() / 1000;
        lastWeek.endDate = thisWeek.startDate;

        Calendar CAL_THIS_MONTH = TimeSync.getTimeCache().currentCalendar();
        clearTimeOfDay(CAL_THIS_MONTH);
        CAL_THIS_MONTH.set(Calendar.DATE, 1);
        // Month keys join the 0-based month index and the year with no separator. Each item builds
        // a key the same way, so the keys can be compared.
        String monthYear = CAL_THIS_MONTH.get(Calendar.MONTH) + "" + CAL_THIS_MONTH.get(Calendar.YEAR);

        Calendar CAL_LAST_MONTH = TimeSync.getTimeCache().currentCalendar();
        clearTimeOfDay(CAL_LAST_MONTH);
        CAL_LAST_MONTH.set(Calendar.DATE, 1);
        CAL_LAST_MONTH.add(Calendar.MONTH, -1);

        String monthYearLast = CAL_LAST_MONTH.get(Calendar.MONTH) + "" + CAL_LAST_MONTH.get(Calendar.YEAR);

        lastMonth.startDate = CAL_LAST_MONTH.getTimeInMillis() / 1000;
        lastMonth.endDate = CAL_THIS_MONTH.getTimeInMillis() / 1000;

        // A this-month rail exists only when last week's start still lies in the current month,
        // after its first day; it then covers the 1st up to last week's start. For example, if
        // last week began on the 10th, this month runs from the 1st to the 10th. If last week
        // began in the previous month, CAL_THIS_MONTH is nulled and no such rail appears.
        if (CAL_TODAY.get(Calendar.MONTH) == lastWeekStart.get(Calendar.MONTH) && CAL_THIS_MONTH.getTimeInMillis() < lastWeekStart.getTimeInMillis()) {
            thisMonth.startDate = CAL_THIS_MONTH.getTimeInMillis() / 1000;
            thisMonth.endDate = lastWeek.startDate;
        } else {
            CAL_THIS_MONTH = null;
        }

        // Bands are checked in order and only unclaimed ones match, so a later recording in a band
        // that was already added moves on to the next tests.
        for (Long itemStartDate : startDateList) {
            Date customDate = new Date(itemStartDate * 1000);
            Calendar calendar = TimeSync.getTimeCache().currentCalendar();
            calendar.setTime(customDate);
            String itemMonthAndYear = calendar.get(Calendar.MONTH) + "" + calendar.get(Calendar.YEAR);

            if (thisWeek.startDate <= itemStartDate && itemStartDate < thisWeek.endDate && !list.contains(RecordingPeriod.THIS_WEEK.toString())) {
                result.add(thisWeek);
                list.add(RecordingPeriod.THIS_WEEK.toString());
            } else if (lastWeek.startDate <= itemStartDate && itemStartDate < lastWeek.endDate && !list.contains(RecordingPeriod.LAST_WEEK.toString())) {
                result.add(lastWeek);
                list.add(RecordingPeriod.LAST_WEEK.toString());
            } else if (CAL_THIS_MONTH != null && thisMonth.startDate <= itemStartDate && itemStartDate < thisMonth.endDate && !list.contains(monthYear)) {
                result.add(thisMonth);
                list.add(monthYear);
            } else if (lastMonth.startDate <= itemStartDate && itemStartDate < lastMonth.endDate && !list.contains(RecordingPeriod.LAST_MONTH.toString())) {
                result.add(lastMonth);
                list.add(RecordingPeriod.LAST_MONTH.toString());
            } else if (!monthYear.equals(itemMonthAndYear) && !monthYearLast.equals(itemMonthAndYear)) {
                // A recording from neither this month nor last month gets a rail for its own
                // month, from that month's 1st to the next month's 1st. The title is the month
                // name, with the year appended when it differs from the current year.
                clearTimeOfDay(calendar);
                calendar.set(Calendar.DATE, 1);
                String tempMonthAndYear = calendar.get(Calendar.MONTH) + "" + calendar.get(Calendar.YEAR);

                if (!list.contains(tempMonthAndYear)) {
                    String stringDate = DurationFormatter.formatTime(calendar.getTimeInMillis() / 1000, DateTimeUtil.monthFormat, TimeUnit.SECONDS);
                    if (currentYear != calendar.get(Calendar.YEAR)) {
                        stringDate = stringDate + " " + calendar.get(Calendar.YEAR);
                    }

                    MyTvCategoryUI olderRecordings = new MyTvCategoryUI(category.categoryType, stringDate, false, false, true, false, null, 0l, 0l, IntentFactory.createPaginationContext(category.categoryType, null));
                    olderRecordings.startDate = calendar.getTimeInMillis() / 1000;
                    list.add(calendar.get(Calendar.MONTH) + "" + calendar.get(Calendar.YEAR));

                    calendar.add(Calendar.MONTH, 1);
                    olderRecordings.endDate = calendar.getTimeInMillis() / 1000;

                    finalResult.add(olderRecordings);
                }
            }

        }

        // Orders rails by startDate, newest first.
        Comparator<MyTvCategoryUI> cmp = new Comparator<MyTvCategoryUI>() {
            @Override
            public int compare(MyTvCategoryUI or1, MyTvCategoryUI or2) {
                Long first = or1.startDate;
                return Long.valueOf(or2.startDate).compareTo(first);
            }
        };

        if (result.size() > 1) {
            Collections.sort(result, cmp);
        }

        List<MyTvCategoryUI> finalList = new ArrayList<>();
        finalList.addAll(result);
        if (finalResult.size() > 1) {
            Collections.sort(finalResult, cmp);

            // With more than two older months, only the two newest keep their own rails. The
            // oldest rail is renamed to the older-recordings title and extended to end at the
            // second rail's start, so it covers everything in between. For example, sorted months
            // M-3, M-4, M-5 and M-6 keep M-3 and M-4, and the M-6 rail now runs up to M-4's start,
            // absorbing M-5.
            if (finalResult.size() > 2) {
                MyTvCategoryUI first = finalResult.get(0);
                MyTvCategoryUI second = finalResult.get(1);
                MyTvCategoryUI last = finalResult.get(finalResult.size() - 1);

                last.title = AppUtils.getStringRes(R.string.mytv_category_recordings_older_recordings);
                last.endDate = second.startDate;
                finalList.add(first);
                finalList.add(second);
                finalList.add(last);
            } else {
                finalList.addAll(finalResult);
            }
        } else if (finalResult.size() == 1) {
            finalList.addAll(finalResult);
        }

        // The soon-to-expire rail gets no date range here.
        if (soonToExpireCategory != null) {
            finalList.add(soonToExpireCategory);
        }

        return finalList;
    }

    /**
     * Builds the TV guide channel filter list. With EPG filters off, the list is just ALL.
     * Otherwise it starts with MOST_WATCHED when enabled, then ALL, then MOBILE on non-TV devices.
     * The menu channel categories follow, sorted by order with repeated orders dropped, and
     * SUBSCRIBED comes last. The entry with id DEFAULT is removed and marks as default the
     * category whose id equals its order tag. Finally each type gets its UI name.
     */
    public static ArrayList<ChannelCategory> buildChannelCategories(List<MenuCategory> channelCategories) {
        ArrayList<ChannelCategory> categories = new ArrayList<>();

        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.EPG_FILTERS)) {
            categories.add(AppConfig.createCategory(ChannelCategory.CategoryType.ALL));
        } else {
            if (AssetRules.isRecommendationsCarousel()) {
                categories.add(AppConfig.createCategory(ChannelCategory.CategoryType.MOST_WATCHED));
            }
            categories.add(AppConfig.createCategory(ChannelCategory.CategoryType.ALL));
            if (!ProfileType.TV.equals(VodafoneTVLibApp.deviceType)) {
                categories.add(AppConfig.createCategory(ChannelCategory.CategoryType.MOBILE));
            }

            if (channelCategories != null && !channelCategories.isEmpty()) {
                ArrayList<ChannelCategory> copy = new ArrayList<>();

                for (MenuCategory category : channelCategories) {
                    // Each menu category must have a non-null menuItem; its alias is passed along
                    // with the name.
                    copy.add(new ChannelCategory(category.name, category.menuItem.alias));
                }
                AppConfig.removeCategoriesById(copy, categories, "juststarted");
                AppConfig.removeCategoriesById(copy, categories, "hdchannels");

                if (copy.size() > 1) {
                    Collections.sort(copy, AppConfig::compareCategoryOrder);
                }

                // Skip categories that repeat the previous order value
                int lastOrder = -1;
                for (ChannelCategory channelCategory : copy) {
                    int order = GdprHelper.parseIntOr(channelCategory.getOrderTag(), -1);
                    // Only neighbours are compared, so after sorting, orders 1, 2, 2, 3 keep 1, 2
                    // and 3. An order tag that does not parse gives -1 and is never skipped.
                    if (order != -1 && order == lastOrder) {
                        continue;
                    }
                    categories.add(channelCategory);
                    lastOrder = order;
                }
            }

            categories.add(AppConfig.createCategory(ChannelCategory.CategoryType.SUBSCRIBED));

            // Indexes every non-default category by id; when ids repeat, the later one wins in the
            // map.
            HashMap<String, ChannelCategory> cvm = new HashMap<>();
            ChannelCategory defaultCategory = null;
            for (ChannelCategory cc : categories) {
                if (cc.getId().equals("DEFAULT")) {
                    defaultCategory = cc;
                } else {
                    cvm.put(cc.getId(), cc);
                }
            }

            if (defaultCategory != null) {
                categories.remove(defaultCategory);
                // The default entry is removed whether or not its order tag names an existing
                // category.
                if (cvm.get(defaultCategory.getOrderTag()) != null) {
                    cvm.get(defaultCategory.getOrderTag()).setDefaultFilter(true);
                }
            }
        }

        for (ChannelCategory category : categories) {
            // Ordinals 0 to 5 take fixed string resources, and ordinal 6 shows the category's id.
            // Other ordinals keep whatever name they already had.
            switch (category.getType().ordinal()) {
                case 0:
                    category.setUiName(AppUtils.getStringRes(R.string.tvguide_channels_filter_all));
                    break;
                case 1:
                    category.setUiName(AppUtils.getStringRes(R.string.tvguide_channels_filter_hd_channels));
                    break;
                case 2:
                    category.setUiName(AppUtils.getStringRes(R.string.tvguide_channels_filter_just_started));
                    break;
                case 3:
                    category.setUiName(AppUtils.getStringRes(R.string.tvguide_channels_filter_subscribed));
                    break;
                case 4:
                    category.setUiName(AppUtils.getStringRes(R.string.tvguide_channels_filter_mobile_most_watched));
                    break;
                case 5:
                    category.setUiName(AppUtils.getStringRes(R.string.tvguide_channels_filter_mobile));
                    break;
                case 6:
                    category.setUiName(category.getId());
                    break;
                default:
                    break;
            }
        }

        return categories;
    }


    /**
     * For each season, collects the episode-title labels in allEpisodesList that belong to it.
     * They form their own group in list only when every episode-title label of that season in
     * episodeLabels is also in allEpisodesList and the season number is not -1; otherwise the
     * episodes go into mergeList. Empty groups are not added, and both output lists are appended
     * to, never cleared.
     */
    public static void groupEpisodesBySeason(List<Asset> mergeList, List<List<Asset>> list, List<Season> seasonList, List<EpisodeLabel> episodeLabels, List<EpisodeLabel> allEpisodesList) {
        if (seasonList != null && !seasonList.isEmpty()) {
            for (Season season : seasonList) {
                List<Asset> tempItem = new ArrayList<>();

                for (EpisodeLabel episodeLabel : allEpisodesList) {
                    if (episodeLabel.asset != null && episodeLabel.labelType == EpisodeLabel.LabelType.EpisodeTitle) {
                        if (episodeLabel.seasonNumber == season.seasonNumber) {
                            boolean isMergeSeason = true;
                            Integer seasonMatch = season.seasonNumber;
                            for (EpisodeLabel label : episodeLabels) {
                                if (seasonMatch == label.seasonNumber && label.labelType == EpisodeLabel.LabelType.EpisodeTitle) {
                                    if (!allEpisodesList.contains(label)) {
                                        isMergeSeason = false;
                                        break;
                                    }
                                }
                            }

                            boolean isNotNegativeSeason = season.seasonNumber != -1;
                            if (isMergeSeason && isNotNegativeSeason) {
                                tempItem.add(episodeLabel.asset);
                            } else {
                                mergeList.add(episodeLabel.asset);
                            }
                        }
                    }
                }
                if (!tempItem.isEmpty()) {
                    list.add(tempItem);
                }
            }
        }
    }

    /**
     * True when every episode-title label of allEpisodes is in individualSet. Other label types
     * are ignored, and an empty allEpisodes gives true.
     */
    public static boolean containsAllEpisodes(List<EpisodeLabel> allEpisodes, List<EpisodeLabel> individualSet) {
        for (EpisodeLabel episode : allEpisodes) {
            if (episode.labelType == EpisodeLabel.LabelType.EpisodeTitle && !individualSet.contains(episode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the asset's first bookmark under GdprHelper.getAssetKey. The bookmark is accepted only
     * when DorsafenUtils.getWatchStatus, called with arguments 0 and 95, rates its position as
     * WATCHING. An accepted result carries the position; every other case gives (FALSE, 0).
     */
    public static Pair<Boolean, Long> getBookmarkResult(Asset asset, Map<String, List<Bookmark>> bookmarkMap) {
        if (asset != null) {
            String key = GdprHelper.getAssetKey(asset);
            if (bookmarkMap != null && bookmarkMap.containsKey(key) && bookmarkMap.get(key).size() > 0) {
                Bookmark bookmark = bookmarkMap.get(key).get(0);
                if (bookmark != null && DorsafenUtils.getWatchStatus(null, bookmark.position, asset, 0, 95) == WatchStatus.WATCHING) {
                    return new Pair<>(Boolean.TRUE, bookmark.position);
                }
            }
        }
        return new Pair<>(Boolean.FALSE, 0L);
    }

    /**
     * Keeps offers whose asset carries the VOD_PLAYBACK_IN_HOME tag, only when PLAY_VOD is
     * enabled, and only one per offer id built from file format, file id and price module code.
     * The first offer with a given id wins and input order is kept. Offers missing a file, format
     * or price get no id and are dropped. The input list must not be null.
     */
    public static List<ContentOffer> filterUniquePlayable(List<ContentOffer> filteredOffers) {
        List<ContentOffer> offers = new ArrayList<>();

        if (!filteredOffers.isEmpty()) {
            List<String> offersEncountered = new ArrayList<>();

            for (ContentOffer current : filteredOffers) {
                if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PLAY_VOD) && AssetRules.hasContentTag(current.asset, PlaybackPermission.VOD_PLAYBACK_IN_HOME)) {

                    String offerId = null;
                    if (current != null && current.assetFile != null && current.price != null && current.assetFile.format != null) {
                        offerId = current.assetFile.format.toString() + String.valueOf(current.assetFile.id) + current.price.ppvModuleCode;
                    }

                    if (!TextUtils.isEmpty(offerId) && !offersEncountered.contains(offerId)) {
                        offersEncountered.add(offerId);
                        offers.add(current);
                    }
                }
            }
        }
        return offers;
    }

    /**
     * Sorts in place so that offers which VideoQuality.isBestQuality prefers come first. Lists of
     * zero or one element are left alone.
     */
    public static void sortByBestQuality(List<ContentOffer> offers) {
        if (offers != null && !offers.isEmpty() && offers.size() != 1) {
            Collections.sort(offers, (first, second) -> {
                if (VideoQuality.isBestQuality(first.pricing, second.pricing)) {
                    return -1;
                }
                return 1;
            });
        }
    }

    /**
     * Takes the folder from a FolderCategoryUI screen asset, or uses a Folder asset directly.
     * Anything else, or a null screen or asset, gives null.
     */
    public static Folder getScreenFolder(SecondLevelScreen screen) {
        Asset asset = null;

        if (screen != null && screen.newAsset != null) {
            if (screen.newAsset instanceof FolderCategoryUI && ((FolderCategoryUI) screen.newAsset).folder != null) {
                asset = ((FolderCategoryUI) screen.newAsset).folder;
            } else if (screen.newAsset instanceof Folder) {
                asset = (Asset) screen.newAsset;
            }
        }

        boolean isFolder = asset != null && asset instanceof Folder;
        return isFolder ? (Folder) asset : null;
    }

    /**
     * Turns a folder's bundle channels into child rails. Each channel gets a BUNDLE_CATEGORIES
     * menu category at level 1, with a running position from 0 and the channel URL or id as its
     * menu item. Each child also gets a RETRIEVE_ALL context with page size 50 that stores all
     * content, which isCompleteListCategory recognizes. Without bundle data, the category is
     * marked loaded and its children are left untouched; otherwise the children are replaced.
     */
    public static void loadBundleChannelCategories(CategoryUI category) {
        FolderCategoryUI folderCategory = (FolderCategoryUI) category;
        Folder folder = folderCategory.folder;
        if (folder.bundleData == null) {
            folderCategory.categoryLoaded = true;
            return;
        }
        ArrayList children = new ArrayList<>();
        KalturaBundleData bundleData = folder.bundleData;
        if (bundleData != null) {
            List<KalturaChannel> kalturaChannels = bundleData.getKalturaChannels();
            if (kalturaChannels != null && !kalturaChannels.isEmpty()) {
                int position = 0;
                for (KalturaChannel channel : kalturaChannels) {
                    MenuCategory menuCategory = new MenuCategory(MenuCategory2.BUNDLE_CATEGORIES);
                    MenuItemType menuItem = new MenuItemType(menuCategory.configType, channel.getUrl());
                    if (menuItem.isValid()) {
                        menuCategory.menuItem = menuItem;
                    } else {
                        menuCategory.setMenuItem("" + channel.getId());
                    }
                    menuCategory.position = position++;
                    menuCategory.lvl = 1;
                    menuCategory.name = GdprHelper.getChannelName(channel, true);
                    menuCategory.description = GdprHelper.getChannelDescription(channel);
                    CategoryUI child = new FolderCategoryUI(folder, menuCategory.name, menuCategory, 1, false, false, false,
                            false, false);
                    ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(
                            ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                            ContentMergePaginationContext.MergeRules.NORMAL,
                            Collections.singletonList(ParentalValueOption.Option.show));
                    paginationContext.pageSize = 50;
                    paginationContext.storeAllContent = true;
                    child.context = paginationContext;
                    children.add(child);
                }
            }
        }
        folderCategory.children = children;
        folderCategory.categoryLoaded = true;
    }

    /**
     * FolderCategoryUI is tested before OnDemandCategoryUI because folder categories are also
     * treated as on-demand ones, and RelatedCategoryUI is tested before it too. My TV category
     * type ordinals 0 to 9 map to rail types, with 0 and 1 both giving WATCH_NEXT_RAIL. Anything
     * unmatched is UNDEFINED.
     */
    public static RailType getRailType(CategoryUI category) {
        if (category != null) {
            if (category instanceof FolderCategoryUI) {
                return RailType.FOLDER_CONTENT;
            }
            if (category instanceof RelatedCategoryUI) {
                return RailType.RELATED_RAIL;
            }
            if (category instanceof OnDemandCategoryUI) {
                return RailType.ONDEMAND_RAIL;
            }
            if (category instanceof SearchCategoryUI) {
                return RailType.SEARCH;
            }
            if (category instanceof MyTvCategoryUI) {
                switch (((MyTvCategoryUI) category).categoryType.ordinal()) {
                    case 0:
                    case 1:
                        return RailType.WATCH_NEXT_RAIL;
                    case 2:
                        return RailType.RECORDED_RAIL;
                    case 3:
                        return RailType.SCHEDULED_RAIL;
                    case 4:
                        return RailType.DOWNLOAD_RAIL;
                    case 5:
                        return RailType.PURCHASES_RENTALS_RAIL;
                    case 6:
                        return RailType.WISHLIST_RAIL;
                    case 7:
                        return RailType.SUBCRIPTION_RAIL;
                    case 8:
                        return RailType.EXTERNAL_RAIL;
                    case 9:
                        return RailType.ONDEMAND_RAIL;
                    default:
                        break;
                }
            }
        }
        return RailType.UNDEFINED;
    }

    /**
     * getImageSlot returns only BANNER, POSTER and FOLDER.
     */
    public enum ImageSlot {
        BANNER,
        POSTER,
        END_OF_RAILS,
        LIST_ITEM,
        MOBILE_DISCLAIMER,
        MOBILE_MORE,
        EMPTY_RAIL,
        FILER_BANNER,
        LOADER,
        FILER_POSTER,
        FOLDER,
        CHANNEL_LOGO,
        GONE,
    }

    /**
     * getAssetKind never returns DOWNLOAD; download subclasses map to VOD, RECORDING or PROGRAM
     * instead.
     */
    public enum AssetKind {
        VOD,
        RECORDING,
        PROGRAM,
        DOWNLOAD,
        FOLDER
    }

    public enum ScreenState {
        LOADING,
        OFFLINE,
        ERROR,
        NO_DATA,
        AVAILABLE
    }

    public enum OverlayState {
        NO_DATA,
        LOADING,
        HIDE_OVERLAY,
        FTU,
        ERROR,
        GDPR_OPT_IN
    }

    public enum DetailSection {
        CAST,
        SUBSCRIPTIONS,
        DIRECTOR,
        GENRES,
        RELATED_TO;
    }

    public enum RecommendationType {
        SIMILAR, DIFFERENT, UNDEFINED;
    }

    /**
     * buildRecordingRails uses the names of THIS_WEEK, LAST_WEEK and LAST_MONTH as keys in its
     * list of rails already added.
     */
    public enum RecordingPeriod {
        THIS_WEEK,
        LAST_WEEK,
        LAST_MONTH,
        NEXT_WEEK,
        LATER
    }
}
