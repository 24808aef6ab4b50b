/*
 * Builds a badge by inflating a badge layout into this RelativeLayout. The static lookups map a
 * badge type's ordinal to an icon-font string resource and return -1 when no icon applies. For
 * download-progress types, the badge shows a ring drawable filled to the given percentage.
 * setBadge calls both lookups, hides every optional child first, then shows only the views the
 * type needs. Each setBadge call inflates the layout again into this view, so calling it twice
 * adds a second copy.
 */
package com.calmetra.vodafonetv.components.customfont;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;

import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.badge.BadgeHelper;
import app.progress.ProgressRingDrawable;

import java.util.HashMap;

/**
 * RelativeLayout that represents a view with custom badge
 *
 */
public class CustomBadge extends RelativeLayout {

    public CustomBadge(Context context) {
        super(context);
    }

    public CustomBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Get the icon resource based on the given badge type
     *
     * @param type defined badge type
     */
    public static @StringRes
    int getIconResource(final BadgeHelper.BadgeType type) {

        // Badge types are matched by their ordinal
        switch (type.ordinal()) {
            case 1:
                return R.string.icon_hearth;
            case 6:
                return R.string.icon_calendar;
            case 7:
                return R.string.icon_badge_play;
            case 8:
                return R.string.icon_clock;
            case 11:
                return R.string.icon_catchup;
            case 12:
                // Chooses the euro glyph only when the stored consent map holds exactly "EUR"
                // under "current_currency"; any other value gives the dollar glyph.
                HashMap<String, String> mapCurrentCurrency =
                        (HashMap<String, String>) StorageHolder.getStorage().getConsentsByKey("current_currency");
                if ("EUR".equals(mapCurrentCurrency.get("current_currency"))) {
                    return R.string.icon_euro;
                } else {
                    return R.string.icon_dollar;
                }
            case 13:
                return R.string.icon_discount_percentage;
            case 14:
            // Two ordinals share each recorded glyph, so 14 and 17 render the same icon, as do 15
            // and 18 below.
            case 17:
                return R.string.icon_single_recorded;
            case 15:
            case 18:
                return R.string.icon_series_recorded;
            case 16:
                return R.string.icon_single_protected;
            case 19:
            case 20:
                return R.string.icon_single_recordable;
            case 21:
                return R.string.icon_lock_on;
            case 22:
                return R.string.icon_lock_off;
            case 23:
                return R.string.icon_badge_download;
            case 24:
                return R.string.icon_badge_download_queued;
            case 25:
                return R.string.icon_badge_download_completed;
            case 26:
                return R.string.icon_badge_download_pause;
            // -1 is the no-icon marker that setBadge checks before showing any glyph text.
            default:
                return -1;
        }
    }

    /**
     * Get the related icon according to the given percentage
     *
     * @param type       defined badge type
     * @param percentage progress value between 0% and 100%
     */
    public static @StringRes
    int getProgressIconResource(final BadgeHelper.BadgeType type, final int percentage) {
        // Only ordinals 26 and 27 with a positive percentage get a step icon. The value is
        // bucketed by upper bound: 35 gives the 40 icon, and anything above 60, even above 100,
        // gives the 80 icon.
        final int ordinal = type.ordinal();
        if ((ordinal == 26 || ordinal == 27)
                && percentage > 0) {
            if (percentage <= 20) {
                return R.string.icon_badge_progress_20;
            } else if (percentage <= 40) {
                return R.string.icon_badge_progress_40;
            } else if (percentage <= 60) {
                return R.string.icon_badge_progress_60;
            } else {
                return R.string.icon_badge_progress_80;
            }
        } else {
            return -1;
        }
    }

    /**
     * Associate an icon with the specific badge tile
     *
     * @param badgeType - badge type
     * @param progress  - in percentage
     */
    public void setBadge(Context context, BadgeHelper.BadgeType badgeType, int progress) {
        final View view = inflate(context, R.layout.badge, this);
        TextView bottomText = (TextView) view.findViewById(R.id.tv_badge);
        // Every optional child starts hidden so that only the views chosen below end up visible.
        bottomText.setVisibility(GONE);
        // Sets the color of the badge text
        bottomText.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
        final TextView percentageText = (TextView) view.findViewById(R.id.tv_badge_discount_percentage);
        final TextView percentageDescription = (TextView) view.findViewById(R.id.tv_badge_discount_label);
        percentageDescription.setVisibility(GONE);
        percentageText.setVisibility(GONE);
        final TextView progressText = (TextView) view.findViewById(R.id.tv_badge_progress);
        progressText.setVisibility(GONE);
        final ImageView progressIcon = (ImageView) view.findViewById(R.id.iv_badge_progress);
        progressIcon.setVisibility(GONE);
        // Sets the progress drawable
        final ProgressRingDrawable progressRingDrawable;
        // The ring drawable is built with true only for DOWNLOAD_PAUSED, and with false for every
        // other type.
        if (badgeType == BadgeHelper.BadgeType.DOWNLOAD_PAUSED) {
            progressRingDrawable = new ProgressRingDrawable(true);
        } else {
            progressRingDrawable = new ProgressRingDrawable(false);
        }
        // The stroke is one density-independent pixel converted to pixels, so a density of 3.0
        // gives a 3-pixel stroke.
        float width = 1.0f;
        final float density = getContext().getResources().getDisplayMetrics().density;
        width = width * density;
        progressRingDrawable.paint.setStrokeWidth(width);
        progressIcon.setImageDrawable(progressRingDrawable);
        final int icon = getIconResource(badgeType);
        final int progressIconInt = getProgressIconResource(badgeType, progress);

        // Only VOD_DISCOUNT shows the percentage and its label.
        switch (badgeType) {
            case VOD_DISCOUNT: {
                percentageText.setVisibility(VISIBLE);
                percentageDescription.setVisibility(VISIBLE);
                break;
            }
            default:
                break;
        }
        // The tag is the sum of both lookups, each of which may be -1, so a type with no icon and
        // no progress step is tagged -2.
        view.setTag(icon + progressIconInt);

        // Glyph text appears only when the type has an icon. Ordinal 13 keeps its space with
        // INVISIBLE text. Ordinals 26 and 27 show the ring at the progress level instead of a
        // glyph, and all others show the icon string.
        if (icon != -1) {
            switch (badgeType.ordinal()) {
                case 13: {
                    bottomText.setVisibility(INVISIBLE);
                    bottomText.setText(AppUtils.getStringRes(R.string.icon_words));
                    break;
                }
                case 26:
                case 27: {
                    bottomText.setVisibility(GONE);
                    progressIcon.setVisibility(VISIBLE);
                    progressRingDrawable.setLevel(progress);
                    break;
                }
                default: {
                    bottomText.setText(AppUtils.getStringRes(icon));
                    bottomText.setVisibility(VISIBLE);
                    break;
                }
            }
        }

        // Also shows the ring whenever a step icon exists for a positive percentage, which covers
        // ordinal 27, since it has no base icon.
        if (progress > 0 && progressIconInt != -1) {
            progressIcon.setVisibility(VISIBLE);
            progressRingDrawable.setLevel(progress);
        }
    }
}
