/*
 * Builds a dashboard TV guide rail in which each ChannelPrograms entry shows either as a coloured
 * promotion card or as a plain channel row, both inside the same inflated item layout. The
 * constructor works out pixel sizes once, from dimension resources and the given width.
 * onCreateViewHolder applies those sizes to each new holder's layout params. onBindViewHolder
 * fills one position and toggles promoItem and channelItemArea so that only one of them is
 * visible. setChannels swaps in a new list and refreshes every row, and both card kinds format
 * start and end times with the shared timeFormat.
 */
package app.dashboard.rail;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.components.views.EllipsizingTextView;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.TimeSync;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.DateTimeUtil;
import app.badge.DurationFormatter;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.ChannelPrograms;
import app.content.model.LazyChannelSchedule;
import app.content.model.PromotedChannelPrograms;
import app.model2.ImageType;
import app.ui.scroll.listener.ChannelClickListener;
import app.util.MessageBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TvGuideAdapter extends RecyclerView.Adapter {
    /**
     * One formatter shared by every bound row; setChannels resets its time zone to the device
     * default each time it is called.
     */
    public SimpleDateFormat timeFormat;
    public List<ChannelPrograms> items;
    public ChannelClickListener listener;
    /**
     * Besides scaling logoWidth, this value truncated to int is used as the plain row's height and
     * as the height requested when loading channel logos.
     */
    public float aspectRatio;
    public float promoHeight;

    public float promoOverlayWidth;
    public float promoLogoHeight;
    public float logoWidth;

    /**
     * Pixel size of the promo banner, fixed at construction and applied to each holder's
     * promoBanner and to the banner image request.
     */
    public int promoImageWidth;
    public int promoImageHeight;
    /**
     * Height left above the banner: the full width at the banner resource proportion, minus
     * promoImageHeight; it sizes promoTopArea and promoTopBackground.
     */
    public int promoBannerSpacing;
    /**
     * Start margin given to promoTitle: the part of the width the banner does not take, plus the
     * info padding dimension.
     */
    public float infoMargin ;
    /**
     * Width of the promo channel logo box and the width requested when loading that logo.
     */
    public float overlayLeftWidth;

    public TvGuideAdapter(Context context, int spacing, float aspectRatio, float promoHeight, float innerMargin, ChannelClickListener listener) {
        this.aspectRatio = aspectRatio;
        this.listener = listener;
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.promoHeight = promoHeight;

        // Full item width, including the inner margins on both sides
        float width = innerMargin * 2 + spacing;

        float logoHeight = MessageBuilder.ratioToDimension(context, R.dimen.channel_logo_default_height, context.getResources().getDimension(R.dimen.channel_logo_default_width));
        // The default logo height is scaled by aspectRatio to get the logo width used for the row
        // logo, the channel name box and the logo request.
        logoWidth = logoHeight * aspectRatio;
        float promotionImageWidthToHeightFactor = MessageBuilder.ratioToDimension(context, R.dimen.dashboard_tvguide_promotion_image_height, context.getResources().getDimension(R.dimen.dashboard_tvguide_promotion_image_width));

        // Share of the promotion area taken by the image. For example, a 600 image dimension in a
        // 1000 area gives 0.6, so a 400 px item width yields promoImageWidth 240.
        float promotionImageToAreaFactor = context.getResources().getDimension(R.dimen.dashboard_tvguide_promotion_image_width) / context.getResources().getDimension(R.dimen.dashboard_tvguide_promotion_area_width);

        promoImageWidth = (int) (width * promotionImageToAreaFactor);
        // Both results are truncated to int. With a factor of 1.6, a width of 240 gives a height
        // of 150.
        promoImageHeight = (int) ((float)promoImageWidth / promotionImageWidthToHeightFactor);

        float bannerFactor = context.getResources().getDimension(R.dimen.banner_default_width) / context.getResources().getDimension(R.dimen.banner_default_height);
        float refHeightPromoBanner = (int)(width  / bannerFactor);

        // Example: a banner ratio of 2.0 and a width of 400 give a reference height of 200; with a
        // 150 px image this leaves 50 px of spacing above the banner.
        promoBannerSpacing = (int) refHeightPromoBanner - promoImageHeight;
        infoMargin = width - promoImageWidth + context.getResources().getDimension(R.dimen.dashboard_tvguide_item_info_padding);
        // The overlay takes the same share of the item width that the overlay-left dimension takes
        // of the promotion area dimension.
        promoOverlayWidth = width * (context.getResources().getDimension(R.dimen.dashboard_tvguide_promotion_overlay_left_width) / context.getResources().getDimension(R.dimen.dashboard_tvguide_promotion_area_width));

        overlayLeftWidth = MessageBuilder.ratioToDimension(context, R.dimen.dashboard_tvguide_promotion_overlay_left_width, context.getResources().getDimension(R.dimen.dashboard_tvguide_promotion_channel_logo_width) * promoOverlayWidth);
        // The logo box height is overlayLeftWidth divided by the value obtained for the promotion
        // logo height and width resources.
        promoLogoHeight = overlayLeftWidth / MessageBuilder.ratioToDimension(context, R.dimen.dashboard_tvguide_promotion_channel_logo_height, context.getResources().getDimension(R.dimen.dashboard_tvguide_promotion_channel_logo_width));
    }

    public void setChannels(final List<ChannelPrograms> items) {
        // The caller's list object is kept as is, so later edits to it only reach the screen after
        // another notify call.
        this.items = items;

        if (timeFormat != null) {
            timeFormat.setTimeZone(TimeZone.getDefault());
        }

        // Rebinds every visible row, because any entry may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter attached before setChannels shows
        // nothing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TvGuideViewHolder viewHolder = (TvGuideViewHolder) holder;

        // If the entry or its channel is null, nothing below runs and a recycled holder keeps
        // whatever it showed last.
        ChannelPrograms channelPrograms = this.items != null && this.items.get(position) != null ? this.items.get(position) : null;
        Channel channel = channelPrograms != null ? channelPrograms.channel : null;
        if (channel != null) {

            // The entry is stored on the same root view whose clicks the holder listens to.
            viewHolder.itemRoot.setTag(channelPrograms);

            boolean subscribed = channel.isSubscribed;

            viewHolder.channelLogo.applySource(subscribed ? PressedChannelLogoImageView.ColorState.PRIMARY : PressedChannelLogoImageView.ColorState.DISABLED);
            // The logo URI is built once and shared: it is the fallback for the promo banner and
            // the source for both logo views.
            Uri channelImageUri = IntentFactory.toUri(channel.logo((int) logoWidth, (int) aspectRatio, viewHolder.channelLogo.isColoredLogo()));
            if (channelPrograms instanceof PromotedChannelPrograms) {
                PromotedChannelPrograms promotedChannelPrograms = (PromotedChannelPrograms) channelPrograms;
                // Only VDF_AQUA gets aqua; any other kind gets red. All three background views get
                // the same colour so the card reads as one block.
                if (promotedChannelPrograms.kind == PromotedChannelPrograms.PromotionKind.VDF_AQUA) {
                    viewHolder.promoTopBackground.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.promotions_aqua));
                    viewHolder.promoAreaBackground.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.promotions_aqua));
                    viewHolder.channelBackground.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.promotions_aqua));
                } else {
                    viewHolder.promoTopBackground.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.promotions_red));
                    viewHolder.promoAreaBackground.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.promotions_red));
                    viewHolder.channelBackground.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.promotions_red));
                }
                viewHolder.promoItem.setVisibility(View.VISIBLE);
                viewHolder.channelItemArea.setVisibility(View.GONE);

                // Only the first program is shown on a promo card. With a null or empty list, the
                // banner and texts keep their last bound values.
                List<Program> programs = this.items.get(position).programs;
                if (programs != null && !programs.isEmpty()) {
                    Program nowProgram = programs.get(0);
                    if (nowProgram != null) {

                        Uri bannerUri = IntentFactory.toUri(nowProgram.getPicture(ImageType.BANNER, promoImageWidth, promoImageHeight));

                        // The banner loads with CENTER_CROP at promo size; the channel logo URI
                        // follows with its own size and CENTER_INSIDE scaling, then
                        // ImageLoader.fallbackPlaceholder.
                        ImageLoader.loadUriWithFallbacks(
                                viewHolder.itemView.getContext(),
                                bannerUri,
                                channelImageUri,
                                promoImageWidth, promoImageHeight,
                                (int) logoWidth, (int) aspectRatio,
                                ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_INSIDE,
                                ImageLoader.fallbackPlaceholder,
                                viewHolder.promoBanner,
                                ImageLoader.LoadMode.DEFAULT);
                        viewHolder.promoTitle.setText(AppUtils.getAssetDisplayTitle(viewHolder.itemView.getContext(),nowProgram));
                        String timeText = IntentFactory.formatProgramTime(nowProgram.getStartDate(), nowProgram.getEndDate(), timeFormat);
                        viewHolder.infoDate.setText(timeText);
                        String dateText;
                        // The day label is picked in this order: airing now, later today,
                        // tomorrow, within seven days, and otherwise the after-seven-days format.
                        if (AssetRules.isLiveOrAiring(nowProgram)) {
                            dateText = AppUtils.getStringRes(R.string.tlm_tvguide_promotion_program_airs_now);
                        } else if (AssetRules.isStartInFuture(nowProgram)) {
                            Calendar todayCalendar = TimeSync.getTimeCache().currentCalendar();
                            Calendar availableCal = TimeSync.getTimeCache().currentCalendar();
                            // Start dates are in seconds; the 1000L factor turns them into
                            // milliseconds as a long product.
                            availableCal.setTimeInMillis(nowProgram.getStartDate() * 1000L);
                            // Comparing both year and day of year keeps the same calendar day in
                            // different years from matching.
                            if (todayCalendar.get(Calendar.YEAR) == availableCal.get(Calendar.YEAR) && todayCalendar.get(Calendar.DAY_OF_YEAR) == availableCal.get(Calendar.DAY_OF_YEAR)) {
                                //  Program airs today
                                dateText = AppUtils.getStringRes(R.string.tlm_tvguide_promotion_program_airs_today);
                            } else {
                                todayCalendar = TimeSync.getTimeCache().currentCalendar();
                                // Adding a day rolls the year over, so a start on 1 January still
                                // matches "tomorrow" when today is 31 December.
                                todayCalendar.add(Calendar.DAY_OF_YEAR, 1);
                                if (todayCalendar.get(Calendar.YEAR) == availableCal.get(Calendar.YEAR) && todayCalendar.get(Calendar.DAY_OF_YEAR) == availableCal.get(Calendar.DAY_OF_YEAR)) {
                                    //  Program airs tomorrow
                                    dateText = AppUtils.getStringRes(R.string.tlm_tvguide_promotion_program_airs_tomorrow);
                                } else {
                                    todayCalendar = Calendar.getInstance();
                                    todayCalendar.add(Calendar.DAY_OF_YEAR,7);
                                    // The seven-day limit counts from Calendar.getInstance(), the
                                    // device clock. A start three days away uses
                                    // insideSevenDaysFormat; one ten days away uses
                                    // afterSevenDaysFormat.
                                    if (availableCal.getTime().getTime() < todayCalendar.getTime().getTime()) {
                                        dateText = DurationFormatter.formatTime(nowProgram.getStartDate(), DateTimeUtil.insideSevenDaysFormat, TimeUnit.SECONDS);
                                    } else {
                                        //  Program airs on
                                        dateText = DurationFormatter.formatTime(nowProgram.getStartDate(), DateTimeUtil.afterSevenDaysFormat, TimeUnit.SECONDS);
                                    }

                                }
                            }
                        } else {
                            Calendar cal = TimeSync.getTimeCache().currentCalendar();
                            cal.setTimeInMillis(nowProgram.getStartDate() * 1000L);
                            // Programs that are neither airing nor in the future also get the
                            // after-seven-days format.
                            dateText = DurationFormatter.formatTime(nowProgram.getStartDate(), DateTimeUtil.afterSevenDaysFormat, TimeUnit.SECONDS);
                        }
                        viewHolder.infoDay.setText(dateText);

                        // Subscribers see the watch label only when filtering the watch options
                        // for this program and channel leaves at least one entry.
                        if (subscribed) {
                            // The cast assumes A1 returns an ArrayList; any other
                            // List type throws ClassCastException here.
                            List<?> liveEventsList = (ArrayList<?>) f.f.a.b.d.l.s.WatchOptions.filterOptions(f.f.a.b.d.l.s.WatchOptions.optionsOfAssets(Collections.singletonList(nowProgram), Collections.singletonList(channel),null,new ArrayList<>(),null,null,null,null),true,false);
                            int listSize = liveEventsList.size();
                            if (listSize > 0) {
                                viewHolder.infoSubscribed.setText(AppUtils.getStringRes(R.string.tlm_tvguide_promotion_watch));
                                viewHolder.infoSubscribed.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.infoSubscribed.setVisibility(View.GONE);
                            }
                        } else {
                            // Non-subscribers see the subscribe label only when the promotion has
                            // a folder and that folder reports itself subscribable.
                            if (promotedChannelPrograms.folder != null && promotedChannelPrograms.folder.isSubscribable()) {
                                viewHolder.infoSubscribed.setText(AppUtils.getStringRes(R.string.tlm_tvguide_promotion_subscribe));
                                viewHolder.infoSubscribed.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.infoSubscribed.setVisibility(View.GONE);
                            }
                        }

                    }
                }

                if (channelImageUri != null) {
                    // Clearing the bitmap first keeps a recycled view from showing the previous
                    // channel's logo while the new one loads.
                    viewHolder.promoChannelLogo.setImageBitmap(null);
                    viewHolder.promoChannelName.setVisibility(View.GONE);
                    viewHolder.promoChannelLogo.applySource(subscribed ? PressedChannelLogoImageView.ColorState.PRIMARY : PressedChannelLogoImageView.ColorState.DISABLED);
                    // The callback gets the holder, channel and subscription flag so it can act on
                    // the load result for this row.
                    ImageLoader.loadUri(viewHolder.itemView.getContext(),
                            channelImageUri,
                            (int) overlayLeftWidth, (int) promoLogoHeight,
                            ImageLoader.ScaleType.CENTER_INSIDE,
                            viewHolder.promoChannelLogo,
                            new ChannelNameColorCallback(this, viewHolder, channel, subscribed));
                } else {
                    // Set channel name (no image available)
                    viewHolder.promoChannelName.setText(channel.getName());
                    // Without a logo URI, the channel name stands in, coloured primary when
                    // subscribed and secondary otherwise.
                    viewHolder.promoChannelName.setVisibility(View.VISIBLE);
                    viewHolder.promoChannelLogo.setImageBitmap(null);
                    viewHolder.promoChannelName.setTextColor(ContextCompat.getColor(
                            viewHolder.itemView.getContext(),
                            subscribed ? R.color.primary_color1 : R.color.secondary_color1));
                }
            } else {

                // Plain channel row: the promo card is hidden and the compact row is shown.
                viewHolder.promoItem.setVisibility(View.GONE);
                viewHolder.channelItemArea.setVisibility(View.VISIBLE);
                Program now = null;
                if (channelImageUri != null) {
                    // Set channel image
                    viewHolder.channelLogo.setImageBitmap(null);
                    viewHolder.channelNameText.setVisibility(View.GONE);
                    viewHolder.channelLogo.applySource(subscribed ? PressedChannelLogoImageView.ColorState.PRIMARY : PressedChannelLogoImageView.ColorState.DISABLED);

                    ImageLoader.loadUri(viewHolder.itemView.getContext(),
                            channelImageUri,
                            (int) logoWidth, (int) aspectRatio,
                            ImageLoader.ScaleType.CENTER_INSIDE,
                            viewHolder.channelLogo,
                            new ChannelNameStateCallback(this, viewHolder, channel, subscribed));
                } else {
                    // Set channel name (no image available)
                    viewHolder.channelNameText.setText(channel.getName());
                    viewHolder.channelNameText.setVisibility(View.VISIBLE);
                    viewHolder.channelLogo.setImageBitmap(null);
                    // The name colour follows the subscription state, like the logo colour state
                    // set above.
                    RailViewUtils.setTextColorForState(viewHolder.channelNameText, subscribed);
                }

                // Program info is filled only for LazyChannelSchedule entries. Other entries leave
                // the info, loading and progress views as last bound.
                if (channelPrograms instanceof LazyChannelSchedule) {
                    LazyChannelSchedule schedule = (LazyChannelSchedule) channelPrograms;
                    if (schedule.state != LazyChannelSchedule.ScheduleState.INITIALIZED) {
                        // Only show loading
                        viewHolder.infoArea.setVisibility(View.GONE);
                        // INVISIBLE rather than GONE keeps the progress bar's space in the layout
                        // while the schedule loads.
                        viewHolder.progressBar.setVisibility(View.INVISIBLE);
                        viewHolder.infoLoading.setVisibility(View.VISIBLE);
                    } else {
                        // Set program info
                        viewHolder.infoLoading.setVisibility(View.GONE);
                        viewHolder.infoArea.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);

                        // The first program is treated as the current one and the second as the
                        // next one.
                        List<Program> programs = this.items.get(position).programs;
                        if (programs != null && programs.size() > 0) {
                            now = programs.get(0);
                        }
                        String contentDescription = "";
                        if (now != null) {
                            String timeText = IntentFactory.formatProgramTime(now.getStartDate(), now.getEndDate(), timeFormat);
                            contentDescription = timeText;
                            viewHolder.timeText.setText(timeText);
                            viewHolder.nameText.setText(AppUtils.getAssetDisplayTitle(viewHolder.itemView.getContext(),now));
                            // Progress is worked out from the current program's duration and start
                            // date.
                            viewHolder.progressBar.setProgress(RailViewUtils.getProgressPercent(now.getDuration(), now.getStartDate()));
                        } else {
                            viewHolder.timeText.setText("");
                            viewHolder.nameText.setText(AppUtils.getStringRes(R.string.common_no_info_available_title));
                            contentDescription = AppUtils.getStringRes(R.string.common_no_info_available_title);
                        }

                        Program next = null;
                        if (programs != null && programs.size() > 1) {
                            next = programs.get(1);
                        }
                        if (next != null) {
                            viewHolder.nextProgramText.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.tvguide_tlm_next), AppUtils.getAssetDisplayTitle(viewHolder.itemView.getContext(),next)));
                        } else {
                            // With no second program, the "next" line still appears, filled with
                            // the no-info title.
                            viewHolder.nextProgramText.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.tvguide_tlm_next), AppUtils.getStringRes(R.string.common_no_info_available_title)));
                        }
                        // The accessibility text joins the channel name, the time text through
                        // MessageBuilder.concat with a space, and the current program's title.
                        viewHolder.itemRoot.setContentDescription(channel.name + " " + (
                                contentDescription != null ? MessageBuilder.concat(contentDescription, " ") : "") + AppUtils.getAssetDisplayTitle(viewHolder.itemView.getContext(),now));
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds both the promo card and the plain row.
        View view = MessageBuilder.inflate(parent, R.layout.dashboard_tvguide_item, parent, false);
        TvGuideViewHolder viewHolder = new TvGuideViewHolder(view, listener);

        // Each new holder gets the sizes worked out in the constructor, so bind only has to fill
        // content.
        viewHolder.promoItem.getLayoutParams().height = (int) promoHeight;
        viewHolder.promoBanner.getLayoutParams().width = (int) promoImageWidth;
        viewHolder.promoBanner.getLayoutParams().height = promoImageHeight;
        viewHolder.promoTopArea.getLayoutParams().height = (int) promoBannerSpacing;
        viewHolder.promoTopBackground.getLayoutParams().height = (int) promoBannerSpacing;
        viewHolder.promoChannelLogo.getLayoutParams().width = (int) overlayLeftWidth;
        viewHolder.promoChannelLogo.getLayoutParams().height = (int) promoLogoHeight;

        viewHolder.promoChannelName.getLayoutParams().width = (int) logoWidth;
        // This cast needs promoTitle's parent to be a RelativeLayout; any other parent throws
        // ClassCastException. Only the left margin changes.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.promoTitle.getLayoutParams();
        layoutParams.setMargins((int) infoMargin, layoutParams.topMargin, layoutParams.getMarginEnd(), layoutParams.bottomMargin);
        viewHolder.promoTitle.setLayoutParams(layoutParams);

        viewHolder.programInfoHolder.getLayoutParams().width = (int) promoOverlayWidth;
        // The background is 1.5 times the overlay size. For example, an overlay 100 wide and a
        // promo 200 high give a 150 by 300 view.
        viewHolder.channelBackground.getLayoutParams().width = (int)( promoOverlayWidth + promoOverlayWidth*.5f);
        viewHolder.channelBackground.getLayoutParams().height = (int) (promoHeight + promoHeight*.5f);

        FrameLayout.LayoutParams layoutParamsChannelBg = (FrameLayout.LayoutParams) viewHolder.channelBackground.getLayoutParams();

        // Negative margins shift the background left by half the overlay width and up by a quarter
        // of promoHeight. In the example above it reaches 50 px past the left and top edges, and
        // 50 px below the card.
        layoutParamsChannelBg.setMargins((int) (-1 * promoOverlayWidth*.5f), (int) (-1 * promoHeight*.5f / 2), layoutParamsChannelBg.getMarginEnd(), layoutParamsChannelBg.bottomMargin);
        viewHolder.channelBackground.setLayoutParams(layoutParamsChannelBg);

        // The plain row's height comes from aspectRatio truncated to int, the same value used as
        // the logo request height.
        viewHolder.channelItemArea.getLayoutParams().height = (int) aspectRatio;
        viewHolder.channelLogo.getLayoutParams().width = (int) logoWidth;
        viewHolder.channelNameText.getLayoutParams().width = (int) logoWidth;

        return viewHolder;
    }

    /**
     * Holds the views of both card kinds; bind toggles promoItem and channelItemArea to show one
     * of them.
     */
    public static class TvGuideViewHolder extends ChannelClickHolder {
        public RelativeLayout itemRoot;

        public RelativeLayout channelItemArea;
        public RelativeLayout infoArea;
        public RelativeLayout infoLoading;
        public PressedChannelLogoImageView channelLogo;
        public TextView channelNameText;
        public TextView timeText;
        public TextView nameText;
        public TextView nextProgramText;
        public ProgressBar progressBar;

        public RelativeLayout promoItem;
        public ImageView promoBanner;
        public PressedChannelLogoImageView promoChannelLogo;
        public TextView promoTitle;
        public EllipsizingTextView promoChannelName;
        public View channelBackground;
        public RelativeLayout promoTopArea;
        public RelativeLayout promoTopBackground;
        public RelativeLayout promoAreaBackground;
        public LinearLayout programInfoHolder;
        public TextView infoDate;
        public TextView infoDay;
        public TextView infoSubscribed;


        public TvGuideViewHolder(View view, ChannelClickListener listener) {
            super(view, listener);

            itemRoot = view.findViewById(R.id.rl_item_root);
            // The holder itself handles root clicks, which lets it pass the tagged entry to its
            // listener chain.
            itemRoot.setOnClickListener(this);

            channelItemArea = view.findViewById(R.id.rl_item_channel);
            // Plain-row views are looked up inside channelItemArea and promo views inside
            // promoItem, so matching ids in the other section are not picked up.
            infoArea = channelItemArea.findViewById(R.id.rl_info_area);
            infoLoading = channelItemArea.findViewById(R.id.rl_info_loading);
            channelLogo = channelItemArea.findViewById(R.id.iv_channel_logo);
            timeText = channelItemArea.findViewById(R.id.tv_time);
            nameText = channelItemArea.findViewById(R.id.tv_name);
            nextProgramText = channelItemArea.findViewById(R.id.tv_next_program);
            channelNameText = channelItemArea.findViewById(R.id.tv_channelname);
            progressBar = channelItemArea.findViewById(R.id.pb_progress);

            promoItem = view.findViewById(R.id.rl_item_promo);
            promoTitle = promoItem.findViewById(R.id.tv_title);
            channelBackground = promoItem.findViewById(R.id.rl_channel_background);
            promoChannelLogo = promoItem.findViewById(R.id.iv_promotion_channel_logo);
            promoChannelName = promoItem.findViewById(R.id.tv_promotion_channel_name);
            TextView promotionInfoText = promoItem.findViewById(R.id.tv_title);

            // These promo views are looked up from the whole item view rather than from promoItem.
            promoTopBackground =  view.findViewById(R.id.rl_promo_info_top_background);
            promoTopArea = view.findViewById(R.id.rl_promo_info_top);
            promoBanner = view.findViewById(R.id.iv_promo_banner);
            promoAreaBackground =  view.findViewById(R.id.rl_promo_info_area_background);
            RelativeLayout promotionArea = view.findViewById(R.id.rl_promo_info_area);

            programInfoHolder = view.findViewById(R.id.ll_program_info_holder);
            infoDate = view.findViewById(R.id.tv_info_date);
            infoDay = view.findViewById(R.id.tv_info_day);
            infoSubscribed = view.findViewById(R.id.tv_info_subscribed);

        }
    }
}
