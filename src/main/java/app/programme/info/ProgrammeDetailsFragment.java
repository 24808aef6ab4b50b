/*
 * Fills the details panel for one asset with its title (season and episode label tinted on
 * phones), description, duration, release year, channel logo or name, parental ratings and action
 * buttons. Each resume calls loadContent, which either lists the asset alone or sends an
 * occurrences search whose id is kept in pendingRequestIds. The matching event-bus response
 * rebuilds assets, collects channel and provider ids and, when there are channel ids, requests the
 * lineup and posts the built channel list through the view model. The channelListResult observer
 * registered in onCreate merges the channels and, like the paths without a lineup request, ends in
 * loadChannelLogo, which picks the asset's channel on the UI thread, shows its logo or name and
 * rebuilds the buttons.
 */
package app.programme.info;

import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.badge.AssetActions;
import app.badge.DurationFormatter;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.related.ChannelListViewModel;
import app.epg.response.ChannelListResponse;
import response.search.SearchAssetOccurrencesResponse;
import app.content.merge.BaseRequest;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.RecordingStatus;
import app.model2.TransmissionType;
import app.menu.loader.FilterLoader;
import app.menu.request.FavoritesLoader;
import app.catalog.store.sync.RealmHelper;
import app.channel.provider.ProviderRegistry;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.GdprHelper;
import app.content.model.RailType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class ProgrammeDetailsFragment extends ProgrammeInfoFragment {
    /**
     * Read from the IS_SERIES_EVENT argument in onCreate, false when the key is absent; when true
     * the episode title row is shown even if the asset is not reported as a series.
     */
    public boolean isSeriesEvent = false;
    public TextView dateView;
    public LinearLayout ratingArea;
    public LinearLayout parentalAdvisoryArea;
    public LinearLayout buttonsArea;
    public PressedChannelLogoImageView channelLogoView;
    public View channelLogoHolder;
    public TextView channelNameView;
    public TextView errorMessageView;
    /**
     * Derived from the asset in onCreate; onCreateView reads duration and release year only when
     * its ordinal is 0, 1 or 2.
     */
    public RailViewUtils.AssetKind contentType;
    /**
     * Created in onCreate, which runs before onResume calls loadContent; loadContent and
     * loadChannelLogo use seenEpgIds without a null check, so neither may run before onCreate.
     */
    public ChannelListViewModel viewModel;

    /**
     * Rebinds the parental rating and advisory rows from assets; it is posted to contentView so
     * the rows are drawn from the list as it stands after a load. A missing area is skipped.
     */
    public Runnable updateChannelLogoTask = new Runnable() {
        @Override
        public void run() {
            if (ratingArea != null) {
                RailViewUtils.bindParentalRatings(getContext(), assets, ratingArea);
            }
            if (parentalAdvisoryArea != null) {
                RailViewUtils.bindParentalAdvisory(getContext(), assets, parentalAdvisoryArea);
            }
        }
    };

    @Override
    public void refreshUi() {
        // onCreateView assigns the two message views only when an asset was present.
        updateBundleInfo();
        setTextResource(notAvailableText, com.ixvoza.vtv.nz.R.string.programme_information_ooh_info);
        setTextResource(errorMessageView, com.ixvoza.vtv.nz.R.string.programme_information_text_playback_not_available);
    }

    public final void loadChannelLogo() {
        // Skipped once the fragment is detached, since the body needs getActivity; a lineup result
        // or error arriving after that is dropped.
        if (isAdded()) {
            // The body changes views and the channels list, so it runs on the UI thread; the
            // lineup request's error handler calls this from a computation thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // seenEpgIds keeps an OTT channel from being added twice across calls; loadContent
                    // and a new channel list clear it.
                    if (channel != null && !viewModel.seenEpgIds.contains(channel.epgId) && channel.isType(TransmissionType.OTT)) {
                        viewModel.seenEpgIds.add(channel.epgId);
                        channels.add(channel);
                    }
                    // Without the name view, as when onCreateView had no asset, nothing is shown
                    // and the buttons are not rebuilt either, though the channel may already have
                    // been added above.
                    if (channelNameView == null) {
                        return;
                    }

                    // Visibility is toggled on the holder when the layout has one, otherwise on
                    // the logo view.
                    View logoContainer = channelLogoHolder == null ? channelLogoView : channelLogoHolder;
                    // Only Program assets show a channel, and only when some channel is known;
                    // every other case hides both logo and name.
                    if (asset instanceof Program && (channel != null || (channels != null && !channels.isEmpty()))) {
                        Channel currentChannel = null;
                        // The channel whose epg id equals the programme's channelEpgId is taken;
                        // with no match the fragment's own channel is used, which may be null.
                        for (Channel existingChannel : channels) {
                            if (((Program) asset).channelEpgId == existingChannel.epgId) {
                                currentChannel = existingChannel;
                                break;
                            }
                        }
                        if (currentChannel == null) {
                            currentChannel = channel;
                        }

                        // The channel is shown only when exactly one channel is known. Example:
                        // occurrences on two channels give a size of 2, so logo and name are both
                        // hidden even though a match was found.
                        boolean singleChannel = channels.size() == 1;
                        if (currentChannel != null && singleChannel) {
                            // On these rail types the channel area is always hidden.
                            if (railType != RailType.WATCH_NEXT_RAIL && railType != RailType.WISHLIST_RAIL
                                    && railType != RailType.SEARCH && railType != RailType.UNDEFINED
                                    && railType != RailType.RELATED_RAIL) {
                                String name = currentChannel.getName();
                                // The requested logo size comes from dimension resources, and the
                                // URI is built for that size and the view's colour setting.
                                int width = (int) getResources()
                                        .getDimension(com.ixvoza.vtv.nz.R.dimen.programme_information_content_provider_icon_width);
                                int height = (int) getResources()
                                        .getDimension(com.ixvoza.vtv.nz.R.dimen.programme_information_dates_area_height);
                                Uri uri = IntentFactory.toUri(currentChannel.logo(width, height, channelLogoView.isColoredLogo()));

                                // A null URI shows the channel name as text instead; if the image
                                // later fails to load, ChannelLogoLoadCallback makes the same
                                // switch using the name captured here.
                                if (uri != null) {
                                    ImageLoader.loadUriWithCallback(getActivity().getApplicationContext(), uri, width, height,
                                            ImageLoader.ScaleType.CENTER_INSIDE, channelLogoView, new ChannelLogoLoadCallback(ProgrammeDetailsFragment.this, logoContainer, name));
                                    // The logo container is made visible and the name hidden right
                                    // after the load is started.
                                    logoContainer.setVisibility(View.VISIBLE);
                                    channelNameView.setVisibility(View.GONE);
                                    logoContainer.setContentDescription(currentChannel.getName());
                                    channelNameView.setContentDescription(currentChannel.getName());
                                    channelLogoView.setContentDescription(currentChannel.getName());
                                } else {
                                    channelNameView.setText(currentChannel.getName());
                                    channelNameView.setContentDescription(currentChannel.getName());
                                    logoContainer.setVisibility(View.GONE);
                                    channelNameView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                logoContainer.setVisibility(View.GONE);
                                channelNameView.setVisibility(View.GONE);
                            }
                        } else {
                            logoContainer.setVisibility(View.GONE);
                            channelNameView.setVisibility(View.GONE);
                        }
                    } else {
                        logoContainer.setVisibility(View.GONE);
                        channelNameView.setVisibility(View.GONE);
                    }

                    LinearLayout container = buttonsArea;
                    // The buttons are rebuilt on every call in non-compact mode, from the rail
                    // type, the asset and currentAsset, even when the channel area is hidden.
                    compactMode = false;
                    buttonTypes = AssetActions.getActionsForStatus(railType, asset, currentAsset);
                    showButtons(container, -1);
                }
            });
        }
    }

    /**
     * With no internal id, the asset alone is listed and no request is made. Otherwise one
     * occurrences request is sent and its id kept in pendingRequestIds.
     */
    public final void loadContent() {
        String currentId = asset != null ? asset.internalId : "";
        Asset currentAsset = asset;

        viewModel.seenEpgIds.clear();

        // With no internal id there is nothing to search for: the asset alone is listed, the
        // rating rows are rebound if a view and parentCallbacks exist, and the channel area and
        // buttons are drawn right away.
        if (TextUtils.isEmpty(currentId)) {
            assets.clear();
            assets.add(asset);

            if (parentCallbacks != null && contentView != null) {
                contentView.post(updateChannelLogoTask);
            }
            loadChannelLogo();
        } else {
            String providerLabel = currentId;
            List<ContentType2> contentTypes = IntentFactory.getContentTypes(railType);
            HashMap<ContentFilterField, Object> filters = new HashMap<>();
            List<RecordingStatus> providers = AssetActions.getRecordingStatuses(railType);
            String requestId;

            // Recorded and scheduled programmes are searched only on their own channel, through
            // the CHANNEL filter.
            if ((railType == RailType.RECORDED_RAIL || railType == RailType.SCHEDULED_RAIL) && asset instanceof Program) {
                filters.put(ContentFilterField.CHANNEL, ((Program) asset).channelEpgId);
            }

            FilterLoader streamSources;
            List<ParentalValueOption.Option> options;
            // Programmes send the rail's recording statuses; VOD assets send null in their place.
            // Any other asset kind sends no request, and assets keeps its previous contents.
            if (asset instanceof Program || asset instanceof DownloadProgram) {
                streamSources = RealmHelper.getFilterLoader();
                options = Collections.singletonList(ParentalValueOption.Option.show);
                requestId = ((FavoritesLoader) streamSources).searchAssetOccurrences(contentTypes, providerLabel, filters, providers, options);
                // This id is how onEventBackgroundThread recognises the response to this request.
                pendingRequestIds.add(requestId);
            } else if (currentAsset instanceof VodAsset || currentAsset instanceof DownloadVod) {
                streamSources = RealmHelper.getFilterLoader();
                options = Collections.singletonList(ParentalValueOption.Option.show);
                requestId = ((FavoritesLoader) streamSources).searchAssetOccurrences(contentTypes, providerLabel, filters, null, options);
                pendingRequestIds.add(requestId);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentType = RailViewUtils.getAssetKind(asset);
        // Scoped to this fragment through ViewModelProviders.
        viewModel = ViewModelProviders.of(this).get(ChannelListViewModel.class);
        // An existing channel is kept; only a missing one takes firstChannel. Non-empty result
        // channels replace the current ones, and catchupChannels is replaced only by a non-null list.
        viewModel.channelListResult.observe(this, (ChannelListViewModel.ChannelListState pair) -> {
            if (channel == null) {
                channel = pair.firstChannel;
            }
            if (pair.channels != null && !pair.channels.isEmpty()) {
                channels.clear();
                viewModel.seenEpgIds.clear();
                channels.addAll(pair.channels);
            }

            List<Channel> extraChannels = pair.extraChannels;

            if (extraChannels != null) {
                catchupChannels = extraChannels;
            }
            // Called after every result, even one that changed neither channel list, so the
            // channel area and buttons are redrawn each time.
            loadChannelLogo();
        });
        Bundle args = getArguments();
        if (args != null) {
            isSeriesEvent = args.getBoolean("com.calmetra.vodafonetv.intent.extra.IS_SERIES_EVENT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(com.ixvoza.vtv.nz.R.layout.programme_information_fragment, container, false);
        ratingArea = view.findViewById(com.ixvoza.vtv.nz.R.id.ll_tv_rating);
        parentalAdvisoryArea = view.findViewById(com.ixvoza.vtv.nz.R.id.ll_tv_parental_advisory);
        // Without an asset only the two rating areas are found; contentView and the other views
        // are not assigned, and loadChannelLogo then stops at its channelNameView check.
        if (asset != null) {
            contentView = view;
            TextView episodeTitle;

            CharSequence title = RailViewUtils.getAssetDisplayText(asset);
            CharSequence releaseYear = null;
            int duration = -1;

            // Only the first three asset kinds read duration and release year; for the rest
            // duration stays -1 and release year null, so both rows are hidden.
            int ordinal = contentType.ordinal();
            if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                duration = asset.getDuration();
                releaseYear = asset.releaseYear;
            }

            episodeTitle = view.findViewById(R.id.tv_episode_title);
            // The episode title row needs a non-empty title and either the series-event argument
            // or a series asset; otherwise it is hidden.
            if (!TextUtils.isEmpty(title) && (isSeriesEvent || asset.isSeries())) {
                // Tablets show the plain title, with no label and no tinting.
                if (!DorsafenUtils.isTablet()) {
                    CharSequence label = AppUtils.getEpisodeLabel(asset);
                    if (label != null) {
                        // Label first, then the title, separated by one space.
                        title = String.format("%s %s", label, title);

                        CharSequence titleToSpan = AppUtils.getStringRes(R.string.programme_information_text_season_episode_default);
                        int color = ContextCompat.getColor(this.getContext(), R.color.secondary_color1);
                        // Every occurrence of the default season and episode text in the joined
                        // title gets secondary_color1; each search resumes at the end of the last
                        // match, so matches never overlap.
                        int foundIndex = title.toString().indexOf(titleToSpan.toString());
                        if (foundIndex >= 0) {
                            Spannable spannableText = new SpannableString(title);
                            do {
                                // Bounds are clamped to the text length. Example: title length 20,
                                // a match at 5 and text length 6 give a span from 5 to 11, and the
                                // next search starts at 11.
                                int start = Math.min(foundIndex, title.length());
                                int end = Math.min(foundIndex + titleToSpan.length(), title.length());
                                spannableText.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                foundIndex = title.toString().indexOf(titleToSpan.toString(), end);
                            } while (foundIndex >= 0);
                            title = spannableText;
                        }
                    }
                }

                episodeTitle.setText(title);
                episodeTitle.setVisibility(View.VISIBLE);
            } else {
                episodeTitle.setVisibility(View.GONE);
            }

            TextView desc = (TextView) view.findViewById(R.id.tv_description);
            if (!TextUtils.isEmpty(asset.description)) {
                desc.setText(asset.description);
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }

            TextView durationView = (TextView) view.findViewById(R.id.tv_duration);
            // Only positive durations are shown; the value is given to the converter as seconds,
            // with minutes as the target unit.
            if (duration > 0) {
                String length = new StringBuilder("").append(DurationFormatter.convertDuration(duration, TimeUnit.SECONDS,
                        TimeUnit.MINUTES)).toString();
                durationView.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_text_duration), length));
                durationView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.GONE);
            }

            dateView = (TextView) view.findViewById(R.id.tv_date);
            if (!TextUtils.isEmpty(releaseYear)) {
                dateView.setText(releaseYear);
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }

            channelLogoView = (PressedChannelLogoImageView) view.findViewById(R.id.iv_content_provider_image);
            channelLogoHolder = view.findViewById(R.id.iv_content_provider_image_holder);
            channelNameView = (TextView) view.findViewById(R.id.iv_content_provider_name);
            LinearLayout errorArea = (LinearLayout) view.findViewById(R.id.ll_playback_unavailable_message);
            // The playback-unavailable area also serves as buttonContainer, and errorMessageView
            // is looked up inside it.
            buttonContainer = errorArea;
            errorMessageView = (TextView) errorArea.findViewById(R.id.tv_error_message);
            notAvailableText = (TextView) view.findViewById(R.id.pi_ooh_message);
            titleView = (TextView) view.findViewById(R.id.tv_subscription_message);
            buttonsArea = (LinearLayout) view.findViewById(R.id.ll_buttons_area);
        }
        return view;
    }

    /**
     * Handles only responses whose id this fragment sent; remove consumes each id once. Runs on
     * the UI thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(SearchAssetOccurrencesResponse response) {
        if (pendingRequestIds.remove(response.message)) {
            List<Asset> assetList;
            if ((assetList = response.assets) != null) {
                assetList.size();
            }
            int assetId = asset.id;
            String assetTitle = asset.title;
            // assets is rebuilt from the response; programmes and download programmes add their
            // channel epg id and VOD items their provider. The sets drop duplicates, so ten
            // occurrences on one channel send one channel id.
            assets.clear();
            HashSet channelIds = new HashSet<>();
            HashSet providerIds = new HashSet<>();
            assetList = response.assets;
            if (assetList != null && !assetList.isEmpty()) {
                assets.addAll(response.assets);
                for (Asset item : response.assets) {
                    if (item instanceof Program || item instanceof DownloadProgram) {
                        channelIds.add(item instanceof Program ? ((Program) item).channelEpgId
                                : ((DownloadProgram) item).channelEpgId);
                    } else if (item instanceof VodAsset || item instanceof DownloadVod) {
                        providerIds.add(item instanceof VodAsset ? ((VodAsset) item).provider
                                : ((DownloadVod) item).getProvider());
                    }
                }
            } else {
                int emptyResultAssetId = asset.id;
                String emptyResultTitle = asset.title;
            }

            // The shown asset is added when the search did not return it, along with its channel
            // or provider, so both the list and the lineup request include it.
            if (!assets.contains(asset)) {
                assets.add(asset);
                if (asset instanceof Program || asset instanceof DownloadProgram) {
                    channelIds.add(asset instanceof Program ? ((Program) asset).channelEpgId
                            : ((DownloadProgram) asset).channelEpgId);
                } else if (asset instanceof VodAsset || asset instanceof DownloadVod) {
                    providerIds.add(asset instanceof VodAsset ? ((VodAsset) asset).provider
                            : ((DownloadVod) asset).getProvider());
                }
            }

            // Sorted in place after the shown asset is added.
            GdprHelper.sortAssets(assets);
            // Only programme occurrences start a lineup request; providers are sent along with it,
            // but on their own they go straight to loadChannelLogo with the channels already
            // known.
            if (!channelIds.isEmpty()) {
                int requestedAssetId = asset.id;
                String requestedTitle = asset.title;
                channelIds.size();
                ChannelListViewModel channelListViewModel = viewModel;
                // The lineup for the collected channels and providers is fetched on the io
                // scheduler and turned into a channel list on a computation thread; the state is
                // posted through the view model, and an error falls back to loadChannelLogo. The
                // subscription is handed to the view model with addDisposable.
                channelListViewModel.addDisposable(ProviderRegistry.getCachedLineupSource()
                        .getLineupWithFilters(BaseRequest.AuthMode.NORMAL,
                                new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                        ContentMergePaginationContext.MergeRules.SKIP,
                                        Collections.singletonList(ParentalValueOption.Option.show)),
                                new ArrayList<>(channelIds), new ArrayList<>(providerIds))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .map(result -> channelListViewModel.buildChannelList((ChannelListResponse) result))
                        .subscribe(state -> channelListViewModel.postChannelList((ChannelListViewModel.ChannelListState) state), error -> loadChannelLogo()));
            } else {
                int loadedAssetId = asset.id;
                String loadedTitle = asset.title;
                this.loadChannelLogo();
            }

            // Rating rows are rebound now from the new assets, without waiting for the lineup
            // request to finish.
            if (this.parentCallbacks != null && this.contentView != null) {
                this.contentView.post(this.updateChannelLogoTask);
            }
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetEntry entry) {
        // An entry for the same asset, matched on id, title and description, is ignored, so no
        // reload is started for it.
        if (entry.asset != null && entry.asset.id == asset.id && entry.asset.title.equals(asset.title) && TextUtils.equals(entry.asset.description, asset.description)) {
            int id = asset.id;
            String title = asset.title;
            return;
        }
        int id = this.asset.id;
        String title = asset.title;
        ListKind action = entry.action;
        // A null action resets state and reloads content; a wishlist action rebuilds requests for
        // the visible assets only; any other action does nothing.
        if (action == null) {
            this.resetState();
            this.loadContent();
        } else if (action.equals(ListKind.wishlist)) {
            this.buildRequests(null, null, null, null, this.getVisibleAssets(), null, null, null, null, BaseRequest.AuthMode.NORMAL);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Content is reloaded on every resume, including the first one after onCreateView.
        loadContent();
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (asset != null) {
            int episodeNumber = asset.episodeNumber;
        }
    }

}
