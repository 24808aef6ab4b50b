package app.shared.support.common.base.logic.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvoza.vtv.nz.R;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.access.AccessControlManager;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DorsafenUtils;
import app.badge.AssetActions.ButtonType;
import app.badge.RailViewUtils;
import app.model2.AssetAccessType;
import app.model2.ImageType;
import app.content.model.CancelRecordingAction;
import app.content.model.CancelSeriesAction;
import app.content.model.DeleteRecordingAction;
import app.content.model.DeleteSeriesAction;
import app.content.model.PlayableItem;
import app.content.model.RecordingAction;
import app.content.model.ScheduleSeriesAction;
import app.content.model.ScheduleSingleAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the recording actions (record, cancel, delete; single or series) that the programme
 * screens offer for programs, grouped by the button that shows them.
 */
public final class ButtonActionsBuilder {

    private ButtonActionsBuilder() {
    }

    /**
     * A map holding an empty, modifiable list for every button type, in the enum's order, so
     * callers can read any type without a null check.
     */
    public static Map<ButtonType, List<RecordingAction>> newButtonMap() {
        Map<ButtonType, List<RecordingAction>> map = new LinkedHashMap<>();
        for (ButtonType type : ButtonType.values()) {
            map.put(type, new ArrayList<RecordingAction>());
        }
        return map;
    }

    /**
     * Adds the recording actions of each program to buttons:
     * a recording of the program gives CANCEL_SINGLE while it is scheduled or airing and
     * DELETE_SINGLE once it has ended, otherwise a recordable program on a recordable channel gives
     * RECORD_SINGLE; for a series program, a series recording gives CANCEL_SERIES, plus
     * DELETE_SERIES when an episode of it has been (or is being) recorded, otherwise RECORD_SERIES
     * when the program can be recorded. Assets that are not programs are skipped.
     *
     * @param programs          the programs (one start time, possibly several channels)
     * @param channelsByEpgId   channels by epg id, to find each program's channel
     * @param recordings        the user's recordings by asset key
     * @param seriesRecordings  the user's series recordings by series id
     * @param episodes          further loaded episodes (recordings among them count as recorded
     *                          episodes of their series); may be null
     * @param buttons           the map to add to, from {@link #newButtonMap()}
     */
    public static void addProgramActions(List<Asset> programs, Map<Integer, Channel> channelsByEpgId,
                                         Map<String, Recording> recordings, Map<String, SeriesRecording> seriesRecordings,
                                         List<Asset> episodes, Map<ButtonType, List<RecordingAction>> buttons) {
        if (programs == null || buttons == null) {
            return;
        }
        for (Asset asset : programs) {
            if (!(asset instanceof Program)) {
                continue;
            }
            Program program = (Program) asset;
            Channel channel = channelsByEpgId == null ? null : channelsByEpgId.get(program.channelEpgId);
            boolean recordable = AssetRules.canRecord(program) && AssetRules.canRecordChannel(channel);

            Recording recording = recordings == null ? null : recordings.get(DorsafenUtils.getAssetKey(program));
            if (recording != null) {
                if (AssetRules.isPast(recording.endDate)) {
                    add(buttons, ButtonType.DELETE_SINGLE, new DeleteRecordingAction(program, recording));
                } else {
                    add(buttons, ButtonType.CANCEL_SINGLE, new CancelRecordingAction(program, recording));
                }
            } else if (recordable) {
                add(buttons, ButtonType.RECORD_SINGLE, new ScheduleSingleAction(program, channel));
            }

            if (TextUtils.isEmpty(program.seriesId)) {
                continue;
            }
            SeriesRecording seriesRecording = seriesRecordings == null ? null : seriesRecordings.get(program.seriesId);
            if (seriesRecording != null) {
                add(buttons, ButtonType.CANCEL_SERIES, new CancelSeriesAction(program, seriesRecording));
                if (hasRecordedEpisode(program.seriesId, recordings == null ? null : recordings.values())
                        || hasRecordedEpisode(program.seriesId, episodes)) {
                    add(buttons, ButtonType.DELETE_SERIES, new DeleteSeriesAction(program, seriesRecording));
                }
            } else if (recordable) {
                add(buttons, ButtonType.RECORD_SERIES, new ScheduleSeriesAction(program, channel));
            }
        }
    }

    /**
     * Orders the actions of each button by start time, then by channel number.
     */
    public static void sortActions(Map<ButtonType, List<RecordingAction>> buttons) {
        if (buttons == null) {
            return;
        }
        Comparator<RecordingAction> order = new Comparator<RecordingAction>() {
            @Override
            public int compare(RecordingAction a, RecordingAction b) {
                int byStart = Long.compare(startOf(a), startOf(b));
                if (byStart != 0) {
                    return byStart;
                }
                return Integer.compare(a.channel == null ? Integer.MAX_VALUE : a.channel.number,
                        b.channel == null ? Integer.MAX_VALUE : b.channel.number);
            }
        };
        for (List<RecordingAction> actions : buttons.values()) {
            if (actions != null && actions.size() > 1) {
                Collections.sort(actions, order);
            }
        }
    }

    /**
     * Removes the actions whose program or channel has a parental rating outside allowed. Content
     * whose rating cannot be resolved is kept.
     */
    public static void filterByParentalOptions(Map<ButtonType, List<RecordingAction>> buttons,
                                               List<ParentalValueOption.Option> allowed) {
        if (buttons == null || allowed == null || allowed.isEmpty()) {
            return;
        }
        for (List<RecordingAction> actions : buttons.values()) {
            if (actions == null) {
                continue;
            }
            Iterator<RecordingAction> iterator = actions.iterator();
            while (iterator.hasNext()) {
                RecordingAction action = iterator.next();
                if (action == null) {
                    continue;
                }
                if (!isAllowed(action.asset, allowed) || !isAllowed(action.channel, allowed)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Shows a download's progress (percent) on the button's progress bar.
     */
    public static void d(View button, int progress) {
        ProgressBar bar = button == null ? null : (ProgressBar) button.findViewById(R.id.pb_button_progress);
        if (bar != null) {
            bar.setProgress(progress);
            bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows how far the option's asset has been watched (from its bookmark) on the button's
     * progress bar; live and third-party options have no watch progress.
     *
     * @return true when a progress is shown
     */
    public static boolean e(View button, PlayableItem option, Map<String, List<Bookmark>> bookmarks) {
        int percent = 0;
        if (option != null && option.asset != null
                && option.type != AssetAccessType.LIVE && option.type != AssetAccessType.THIRD_PARTY) {
            Pair<Boolean, Long> bookmark = RailViewUtils.getBookmarkResult(option.asset, bookmarks);
            if (bookmark.first) {
                percent = DorsafenUtils.getWatchProgressPercent(option.asset, bookmark.second);
            }
        }
        ProgressBar bar = button == null ? null : (ProgressBar) button.findViewById(R.id.pb_button_progress);
        if (bar != null) {
            bar.setProgress(percent);
            bar.setVisibility(percent > 0 ? View.VISIBLE : View.GONE);
        }
        return percent > 0;
    }

    /**
     * Label of a push-to-TV (swoosh) option: the push text of its access type.
     */
    public static String m0(Context context, PlayableItem option) {
        AssetAccessType type = option == null ? null : option.type;
        if (option instanceof app.content.model.StartOverItem) {
            type = ((app.content.model.StartOverItem) option).type2;
        }
        int label = R.string.programme_information_button_push_to_tv;
        if (type != null) {
            switch (type) {
                case LIVE:
                    label = R.string.programme_information_button_push_live;
                    break;
                case CATCHUP:
                case VOD_CATCHUP:
                    label = R.string.programme_information_button_push_catchup;
                    break;
                case RECORDING:
                    label = R.string.programme_information_button_push_recording;
                    break;
                case DOWNLOAD:
                    label = R.string.programme_information_button_push_download;
                    break;
                case RENTAL:
                    label = R.string.programme_information_button_push_rental;
                    break;
                case PURCHASE:
                    label = R.string.programme_information_button_push_purchase;
                    break;
                case SUBSCRIPTION:
                    label = R.string.programme_information_button_push_subscription;
                    break;
                case VIDEOCLUB:
                    label = R.string.programme_information_button_push_videoclub;
                    break;
                default:
                    break;
            }
        }
        return context.getString(label);
    }

    /**
     * Picture of the channel a watch option plays from (e.g. its logo; a catch-up VOD's: its
     * provider's channel), or null for options that play from no channel.
     */
    public static String j0(PlayableItem option, ImageType imageType, int width, int height) {
        if (option == null) {
            return null;
        }
        Channel channel = option.channel;
        if (channel == null && option instanceof app.content.model.ChannelContentItem) {
            channel = ((app.content.model.ChannelContentItem) option).channel2;
        }
        if (channel == null && option instanceof app.content.model.ChannelRecording) {
            channel = ((app.content.model.ChannelRecording) option).linkedChannel;
        }
        return channel != null ? channel.getPicture(imageType, width, height) : null;
    }

    /**
     * Id of the watch button of an access type; it is the button's ID tag, which the programme
     * screen's watch click handler switches on.
     */
    public static int getButtonIdForType(AssetAccessType type) {
        if (type == null) {
            return R.string.programme_information_button_watch;
        }
        switch (type) {
            case LIVE:
                return R.string.programme_information_button_watch_live;
            case RECORDING:
                return R.string.programme_information_button_watch_recording;
            case CATCHUP:
            case VOD_CATCHUP:
                return R.string.programme_information_button_watch_catchup;
            case THIRD_PARTY:
                return R.string.third_party_watch_on_title;
            case VIDEOCLUB:
                return R.string.programme_information_button_watch_videoclub;
            case RENTAL:
                return R.string.programme_information_button_watch_rental;
            case PURCHASE:
                return R.string.programme_information_button_watch_purchase;
            case SUBSCRIPTION:
                return R.string.programme_information_button_watch_subscription;
            case DOWNLOAD:
                return R.string.programme_information_button_watch_download;
            case START_OVER:
                return R.string.programme_information_button_start_over;
            default:
                return R.string.programme_information_button_watch;
        }
    }

    /**
     * Label of a watch option's button: the text of its watch button id.
     */
    public static String s0(Context context, PlayableItem option) {
        return context.getString(getButtonIdForType(option == null ? null : option.type));
    }

    private static boolean isAllowed(BaseContentObject content, List<ParentalValueOption.Option> allowed) {
        if (content == null) {
            return true;
        }
        ParentalValueOption.Option rating = AccessControlManager.getRatingOption(content);
        return rating == null || allowed.contains(rating);
    }

    private static void add(Map<ButtonType, List<RecordingAction>> buttons, ButtonType type, RecordingAction action) {
        List<RecordingAction> actions = buttons.get(type);
        if (actions == null) {
            actions = new ArrayList<>();
            buttons.put(type, actions);
        }
        actions.add(action);
    }

    // True when a recording of the series has ended or is airing
    private static boolean hasRecordedEpisode(String seriesId, Collection<? extends Asset> assets) {
        if (assets == null) {
            return false;
        }
        for (Asset asset : assets) {
            if (asset instanceof Recording && seriesId.equals(asset.seriesId)
                    && (AssetRules.isPast(((Recording) asset).endDate) || AssetRules.isLiveOrAiring(asset))) {
                return true;
            }
        }
        return false;
    }

    private static long startOf(RecordingAction action) {
        return action.asset instanceof Program ? ((Program) action.asset).startDate : Long.MAX_VALUE;
    }
}
