package com.calmetra.vodafonetv.components.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Channel;

import app.model2.ImageType;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.badge.AssetActions.ButtonTag;
import app.badge.AssetActions.ButtonType;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.CatchupItem;
import app.content.model.ContentOffer;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.content.model.RecordingAction;
import app.content.model.ScheduleSeriesAction;
import app.content.model.ScheduleSingleAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class for the horizontal scroll with dynamic buttons on the Programme Information Tablet screen.
 * <p/>
 */
public class ButtonsScrollView extends HorizontalScrollView {

    /**
     * Sentinel for pendingRemovals. While the value is negative, endTransition ignores every
     * layout transition event, so the view is moved back home only after a collapse has set a
     * count.
     */
    private static final int NO_PENDING_REMOVALS = -1;

    private static final int EXPAND_DELAY_MS = 200;

    private static final int COLLAPSE_DELAY_MS = 200;

    private static final int FADE_ANIMATION_MS = 500;

    /**
     * While this lock is held, expandButtons does nothing and onOverScrolled skips its bound
     * checks. Each call to lockOverscrollBriefly restarts the full window.
     */
    private static final int LOCK_DURATION_MS = 1000;

    /**
     * This check runs 500 ms after the delayed scroll starts (700 - 200), so it reads button
     * positions after the expand scroll.
     */
    private static final int CORRECTION_POST_EXPAND_MS = 700;

    private static final float ALPHA_DIM = 0.5f;

    private static final float ALPHA_FULL = 1.0f;

    private static final float ALPHA_DEFAULT = 0.7f;

    private static final float ALPHA_OWNED = 0.65f;

    /**
     * Mode in which the Scrollview is currently being used.
     */
    public enum ButtonsMode {
        RECORDING, SWOSHWATCH
    }

    /**
     * The {@link LayoutTransition} to watch for end events.
     */
    public LayoutTransition areaTransition;

    /**
     * The current pending view removal events remaining.
     * Used to remove the scrollview from the {@link #overlayContainer} once all needed removals have
     * been processed in the {@link #buttonArea}.
     */
    public int pendingRemovals = NO_PENDING_REMOVALS;

    /**
     * Placeholder view used so that the buttons scrollview has at least one button in it to give an
     * idea to the number of buttons it should have.
     */
    public ViewGroup placeholderButton;

    /**
     * Map of all buttons in the scrollview.
     */
    public Map<ButtonType, ViewGroup> buttonsByType;

    /**
     * All the group views for the buttons that are currently open.
     */
    public Map<ButtonType, ArrayList<ViewGroup>> groupsByType;

    /**
     * The layout hosting the scrollview while the buttons are collapsed.
     */
    public RelativeLayout homeParent;

    /**
     * The overlay layout hosting the scrollview while the buttons are expanded.
     */
    public RelativeLayout overlayContainer;

    /**
     * The area used to contain the buttons.
     */
    public LinearLayout buttonArea;

    /**
     * The inflater used for the buttons.
     */
    public LayoutInflater inflater;

    /**
     * Background of the overlay; a click on it collapses the buttons.
     */
    public View overlayBackground;

    /**
     * The width of a channel icon.
     */
    public int channelIconWidth = 0;

    /**
     * The height of a tile.
     */
    public int tileHeight = 0;

    /**
     * The amount of margin to show when there's an opened layout next to the opened one.
     */
    public int openMargin = 0;

    /**
     * The amount of margin that is being shown after the opened buttons.
     * Is 0 while there are no buttons opened to the right side of the opened buttons.
     */
    public int rightOffset = 0;

    /**
     * The amount of margin that is being shown at the beginning of the opened buttons.
     * Is 0 while there are no buttons opened to the left side of the opened buttons.
     */
    public int leftOffset = 0;

    /**
     * The first visible button in the scroll view's children.
     */
    public View firstButton = null;

    /**
     * The last visible button in the scroll view's children.
     */
    public View lastButton = null;

    /**
     * The type of the buttons that are currently opened.
     */
    public ButtonType openedType = null;

    public OnClickListener buttonClickListener;

    public AtomicBoolean scrolledToEnd = new AtomicBoolean(false);
    public AtomicBoolean overscrollLocked = new AtomicBoolean(false);

    public ButtonsMode mode = ButtonsMode.SWOSHWATCH;

    /**
     * Constructor.
     */
    public ButtonsScrollView(Context context, Map<ButtonType, ViewGroup> containerViews, RelativeLayout rootLayout, RelativeLayout prefetchParent, OnClickListener clickListener) {
        super(context);
        // The inflated layout must contain ll_buttons_area. The overlay root must contain
        // v_background_buttons_overlay_area, or later calls fail on null views.
        inflate(context, R.layout.tablet_pi_buttons_scrollview, this);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buttonClickListener = clickListener;
        channelIconWidth = context.getResources().getDimensionPixelSize(R.dimen.dialog_content_list_item_channel_icon_width);
        tileHeight = context.getResources().getDimensionPixelSize(R.dimen.dialog_second_level_dialog_option_tile_height);

        openMargin = context.getResources().getDimensionPixelSize(R.dimen.programme_information_buttons_second_level_open_margins);

        buttonArea = (LinearLayout) findViewById(R.id.ll_buttons_area);
        buttonsByType = containerViews;
        groupsByType = new ConcurrentHashMap<>();

        homeParent = prefetchParent;
        overlayContainer = rootLayout;

        overlayBackground = overlayContainer.findViewById(R.id.v_background_buttons_overlay_area);

        setHorizontalScrollBarEnabled(false);
        // Scroll touches are consumed while scrolledToEnd is false. See blockTouchListener.
        setOnTouchListener(blockTouchListener);
    }

    /**
     * Sets the width of the specified children that have progress to the largest of their widths.
     */
    private void setChildrenWidth(ArrayList<ViewGroup> children) {
        ArrayList<ViewGroup> groupButtons = new ArrayList<>();
        int maxWidth = 0;
        for (ViewGroup v : children) {
            if (v != null) {
                try {
                    // Unboxing a missing tag throws and is swallowed, so children without a
                    // HAS_PROGRESS tag are just skipped.
                    if ((boolean) v.getTag(ButtonTag.HAS_PROGRESS.tagId)) {
                        groupButtons.add(v);
                        if (v.getMeasuredWidth() > maxWidth) {
                            maxWidth = v.getMeasuredWidth();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Widths are equalised only when at least two progress buttons exist. This uses the
        // measured widths, which stay 0 until a layout pass has run.
        if (maxWidth > 0 && groupButtons.size() > 1) {
            for (ViewGroup btn : groupButtons) {
                /* Note: for this to work properly, the buttons must have finished layout and measurement.
                 * To add more extensibility one can add them in a list and then apply this function in a
                 * ViewTreeObserver.OnGlobalLayoutListener so the width measured is definitive.
                 */
                btn.getLayoutParams().width = maxWidth;
                btn.requestLayout();
            }
        }
    }

    /**
     * Configures and adds a custom button to the scrollview.
     *
     * @param type             Type of the button to create.
     * @param buttonText       The text to set on the button.
     * @param subText          The secondary text to set on the button.
     * @param channelLogoUrl   The url for the channel logo.
     * @param isButtonSelected If the button to be added is selected or not - used to change the alpha.
     * @param isFolder         True if the button is to be used as a folder item.
     * @return The view corresponding to the added button.
     */
    public View addButton(final ButtonType type, String buttonText, String subText,
                          String channelLogoUrl, boolean isButtonSelected, boolean isFolder) {
        ViewGroup refButton = buttonsByType.get(type);
        if (refButton == null) {
            return null;
        }

        // New buttons go straight after the reference button for their type. Callers loop over
        // their entries in reverse, so the on-screen order matches list order. For example, with
        // A, B, C, C is inserted first, then B and then A, each at index + 1, giving A, B, C.
        int placeholderIndex = buttonArea.indexOfChild(refButton);

        final ViewGroup button;
        if (isFolder) {
            button = (ViewGroup) inflater.inflate(R.layout.folders_button, buttonArea, false);
        } else {
            button = (ViewGroup) inflater.inflate(R.layout.programme_information_image_button, buttonArea, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.default_button_margin_right), 0);
        }

        // Buttons start hidden and are only shown by expandButtons for their type.
        button.setVisibility(View.GONE);

        // Set the text of the button
        float alpha = isButtonSelected ? ALPHA_FULL : ALPHA_DEFAULT;
        TextView textView = (TextView) button.findViewById(R.id.tv_button_text);
        if (textView != null) {
            RailViewUtils.setViewAlpha(textView, alpha);
            textView.setText(buttonText);
        }

        // Configure secondary button text (if available).
        alpha = isButtonSelected ? ALPHA_FULL : ALPHA_DEFAULT;
        TextView subTextView = (TextView) button.findViewById(R.id.tv_sub_button_text);
        RailViewUtils.setOptionalText(subTextView, subText, alpha);

        // Hide the channel logo and show the text instead.
        textView = (TextView) button.findViewById(R.id.tv_button_text);
        // This assumes tv_button_text exists whenever iv_channel_logo exists; the logo is always
        // hidden in favour of the text.
        PressedChannelLogoImageView logoImageView = PressedChannelLogoImageView.class.cast(button.findViewById(R.id.iv_channel_logo));
        if (logoImageView != null) {
            logoImageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }

        // Add the button to the list and view hierarchy
        buttonArea.addView(button, placeholderIndex + 1);
        ArrayList<ViewGroup> groupList = groupsByType.get(type);
        if (groupList == null) {
            groupList = new ArrayList<>();
        }

        groupList.add(button);
        // The put is needed for a newly created list. For an existing list it just re-stores the
        // same list.
        groupsByType.put(type, groupList);

        button.setOnClickListener(buttonClickListener);

        return button;
    }

    /**
     * Add the recordings relative button(s).
     *
     * @param entries A list with all the recording actions to use.
     * @param type    The type of the button to add; {@link ButtonType#RECORD_SINGLE} labels it as an
     *                episode recording, any other type as a series recording.
     */
    public void addRecordingButtons(List<RecordingAction> entries, ButtonType type) {
        // Remove previous recording buttons.
        clearButtons(type);

        final int buttonTextLabelId = type.equals(ButtonType.RECORD_SINGLE) ?
                R.string.programme_information_button_record_episode :
                R.string.programme_information_button_record_series;

        ArrayList<View> recordingButtons = new ArrayList<>();
        // The mode switches to RECORDING even when no entries are given.
        mode = ButtonsMode.RECORDING;

        // No options -> nothing to add.
        if (entries.isEmpty()) {
            return;
        }

        // 1 option -> This one option available goes stacked, so automatically activate it.
        if (entries.size() == 1) {
            // A single option adds no button. A detached View carries the same tags a real button
            // would get, and it is passed straight to the click listener.
            View recordingAction = new View(getContext());
            recordingAction.setTag(ButtonTag.RECORDING_OPTION.tagId, entries.get(0));
            recordingAction.setTag(ButtonTag.ID.tagId, buttonTextLabelId);
            buttonClickListener.onClick(recordingAction);
            return;
        }

        // Create the buttons with the available recording actions.
        for (int i = entries.size() - 1; i >= 0; i--) {
            RecordingAction recordingAction = entries.get(i);

            String buttonText;
            String channelLogoUrl = null;
            boolean isFolder = false;
            if (recordingAction instanceof ScheduleSingleAction || recordingAction instanceof ScheduleSeriesAction) {
                Channel channel = ((RecordingAction) recordingAction).channel;
                channelLogoUrl = getPictureUrl(null, ImageType.CHANNEL_LOGO, ButtonsMode.RECORDING, channel);
                String recordLabel = AppUtils.getStringRes(R.string.programme_information_record_on);
                buttonText = IntentFactory.formatString(recordLabel, ((RecordingAction) recordingAction).channel.name);
            } else {
                // Assume Cancel
                buttonText = AppUtils.getStringRes(R.string.programme_information_button_cancel_recording);
            }

            // Add the button to the layout
            View button = addButton(type, buttonText, null, channelLogoUrl, true, isFolder);
            // A folder layout's root may itself be bt_button, so the tags go on whichever view
            // handles clicks.
            View recordingButton = button.getId() == R.id.bt_button ? button : button.findViewById(R.id.bt_button);

            recordingButton.setTag(ButtonTag.RECORDING_OPTION.tagId, recordingAction);
            recordingButton.setTag(ButtonTag.ID.tagId, buttonTextLabelId);

            recordingButtons.add(button);
        }
    }

    /**
     * Add the purchase relative button(s).
     *
     * @param entries A list with all the purchase actions to use.
     * @param type    The type of the button to add. {@link ButtonType#SUBSCRIBE}, {@link ButtonType#RENT},
     *                {@link ButtonType#BUNDLE_BUY} and {@link ButtonType#BUNDLE_RENT} get their own labels,
     *                any other type is treated as an own option.
     * @param isFolder True if the button is to be used as a folder item.
     */
    public void addPurchaseButtons(List<ContentOffer> entries, ButtonType type, boolean isFolder) {
        // Remove previous purchase buttons.
        clearButtons(type);

        // Create the buttons with the available purchase actions.
        for (int i = entries.size(); i > 0; i--) {
            ContentOffer purchaseAction = entries.get(i - 1);

            // Add the button to the layout
            View button = addButton(type, purchaseAction.label, null, null, true, isFolder);
            View purchaseButton = button.getId() == R.id.bt_button ? button : button.findViewById(R.id.bt_button);

            // If the offer is not visible, we disable the button.
            if (!purchaseAction.visible) {
                purchaseButton.setEnabled(false);
                purchaseButton.setAlpha(ALPHA_OWNED);
            }

            int leaberId;
            if (type == ButtonType.SUBSCRIBE) {
                purchaseButton.setTag(ButtonTag.SUBSCRIBE_OPTION.tagId, purchaseAction);
                leaberId = R.string.programme_information_button_subscribe;
                purchaseButton.setTag(ButtonTag.ID.tagId, leaberId);
            } else if (type == ButtonType.RENT) {
                purchaseButton.setTag(ButtonTag.RENT_OPTION.tagId, purchaseAction);
                leaberId = R.string.programme_information_button_rent;
                purchaseButton.setTag(ButtonTag.ID.tagId, leaberId);
            } else if (type == ButtonType.BUNDLE_BUY) {
                purchaseButton.setTag(ButtonTag.RENT_OPTION.tagId, purchaseAction);
                leaberId = R.string.programme_information_button_bundle_stacked_own;
                purchaseButton.setTag(ButtonTag.ID.tagId, leaberId);
            } else if (type == ButtonType.BUNDLE_RENT) {
                purchaseButton.setTag(ButtonTag.RENT_OPTION.tagId, purchaseAction);
                leaberId = R.string.programme_information_button_bundle_stacked_rent;
                purchaseButton.setTag(ButtonTag.ID.tagId, leaberId);
            } else {
                // Assume OWN
                purchaseButton.setTag(ButtonTag.RENT_OPTION.tagId, purchaseAction);
                leaberId = R.string.programme_information_button_own;
                purchaseButton.setTag(ButtonTag.ID.tagId, leaberId);
            }
        }
    }

    /**
     * Remove buttons by type in the ScrollView.
     *
     * @param type the ButtonType to be removed.
     */
    public final void clearButtons(ButtonType type) {
        // Only views tracked in groupsByType are removed. The list is emptied but kept in the map,
        // so expand and collapse see it as empty and return early.
        ArrayList<ViewGroup> recordingButtons = groupsByType.get(type);
        if (recordingButtons != null && buttonArea != null) {
            for (ViewGroup button : recordingButtons) {
                buttonArea.removeView(button);
            }
            recordingButtons.clear();
        }
    }

    /**
     * Add a placeholder button inside the collection (non-visible) so that on load, a button animation
     * appears.
     * <p/>
     * NOTE: Has to be called when the buttons are configured or else the visibility of the rest of the
     * buttons won't matter.
     */
    public void addPlaceholderButton() {
        // Configure the placeholder button.
        placeholderButton = (ViewGroup) inflater.inflate(R.layout.programme_information_button, buttonArea, false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeholderButton.getLayoutParams();
        layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.default_button_margin_right), 0);
        placeholderButton.setVisibility(View.INVISIBLE);
        // The placeholder is always the last child when added here. onOverScrolled uses its right
        // edge as the default right scroll limit, so this must run before any scroll.
        buttonArea.addView(placeholderButton);

        // Set animation configuration for button removal in order to remove scrollview and background.
        areaTransition = new LayoutTransition();
        // The transition must be set before the listener is attached. Removals and visibility
        // changes in buttonArea then report to transitionListener.
        buttonArea.setLayoutTransition(areaTransition);

        // Listen to the removal animations to clean up the layout.
        areaTransition = buttonArea.getLayoutTransition();
        areaTransition.addTransitionListener(transitionListener);

        updateScrollBounds();
    }

    /**
     * Get the view that contains the buttons.
     *
     * @return LinearLayout layout containing the view in the scrollview.
     */
    public LinearLayout getButtonArea() {
        return buttonArea;
    }

    public final String getPictureUrl(PlayableItem assetItem, ImageType imageType, ButtonsMode mode, Channel channel) {
        // Unmatched item types in SWOSHWATCH mode give "". A LiveItem or CatchupItem without an
        // asset gives null.
        String pictureURL = "";
        if (mode == ButtonsMode.SWOSHWATCH) {
            if (assetItem instanceof LiveItem) {
                pictureURL = ((LiveItem) assetItem).asset != null ? ((LiveItem) assetItem).asset.getPicture(imageType, channelIconWidth, tileHeight) : null;
            } else if (assetItem instanceof CatchupItem) {
                pictureURL = ((CatchupItem) assetItem).asset != null ? ((CatchupItem) assetItem).asset.getPicture(imageType, channelIconWidth, tileHeight) : null;
            }
        } else if (mode == ButtonsMode.RECORDING) {
            // In RECORDING mode the channel must be non-null; the item argument is ignored.
            pictureURL = channel.getPicture(imageType, channelIconWidth, tileHeight);
        }

        return pictureURL;
    }

    /**
     * Show and scroll to buttons of type <code>type</code>.
     * <p/>
     * This makes visible all the views of buttons of that type, dims the other visible buttons and
     * scrolls to the opened ones, leaving a margin when other visible buttons lie to their left or
     * to their right.
     *
     * @param type The type of buttons to show and scroll to.
     */
    public void expandButtons(final ButtonType type) {
        final ArrayList<ViewGroup> groupList = groupsByType.get(type);
        final View placeholder = buttonsByType.get(type);

        if (groupList == null || groupList.isEmpty() || placeholder == null) {
            // There are no buttons of this type -> Do nothing.
            return;
        }

        // An expand during the lock window is dropped, not queued.
        if (overscrollLocked.get()) {
            return;
        }

        overlayBackground.setOnClickListener(closeListener);

        scrolledToEnd.set(false);

        /* Move the scrollview into the overlay container, keeping its position on screen. */
        int labelLocation[] = new int[]{1, 2};
        // The on-screen position must be read before the view leaves homeParent. The offsets then
        // place it at the same spot inside the overlay.
        getLocationInWindow(labelLocation);

        int parentLocation[] = new int[]{1, 2};
        overlayContainer.getLocationInWindow(parentLocation);

        int xOffset = labelLocation[0] - parentLocation[0];
        int yOffset = labelLocation[1] - parentLocation[1];

        homeParent.removeView(this);

        // This guard avoids adding the view twice if it is already in the overlay.
        if (getParent() != overlayContainer) {
            overlayContainer.addView(this);
        }

        setX(xOffset);
        setY(yOffset);
        // The current width is fixed here, so the new parent does not change the visible viewport.
        setLayoutParams(new RelativeLayout.LayoutParams(getWidth(), LayoutParams.WRAP_CONTENT));

        requestLayout();

        overlayContainer.setVisibility(View.VISIBLE);
        DorsafenUtils.fadeView(overlayBackground, FADE_ANIMATION_MS, true, null);

        // Position of the button whose group is being opened.
        int openIndex = buttonArea.indexOfChild(placeholder);

        // Show VOD watch buttons, add extra size if needed.
        if (ButtonType.WATCH.equals(type)) {
            // Equalize the widths of the stacked buttons once the layout is done.
            final ButtonsScrollView self = this;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setChildrenWidth(groupList);

                    // Ensure only once
                    self.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        int openedRightmost = -1;
        for (ViewGroup button : groupList) {
            button.setVisibility(View.VISIBLE);

            // Check if the button of the group with this new opened button is the rightmost.
            int buttonIndex = buttonArea.indexOfChild(button);
            // This ends as -1 if no group button is attached to buttonArea.
            if (buttonIndex != -1 && buttonIndex > openedRightmost) {
                openedRightmost = buttonIndex;
            }
        }

        int shownLeftOfOpened = -1;
        int shownRightOfOpened = -1;

        // Find the visible buttons next to the opened ones on each side,
        // also alpha out the shown buttons.
        for (Map.Entry<ButtonType, ViewGroup> entry : buttonsByType.entrySet()) {
            ViewGroup btn = entry.getValue();
            // The reference button of the opened type keeps full alpha. Every other visible
            // reference button is dimmed.
            if (btn.getVisibility() == View.VISIBLE && btn != placeholder) {
                // Shown button -> set dimmed alpha.
                btn.setAlpha(ALPHA_DIM);

                // Store this data since this is a visible non-opened button
                int index = buttonArea.indexOfChild(btn);
                if (index != -1) {
                    // This keeps the smallest visible index past the opened group, which is the
                    // nearest button on the right.
                    if (openedRightmost < index && (shownRightOfOpened == -1 || index < shownRightOfOpened)) {
                        // Nearest visible button to the right of the opened buttons.
                        shownRightOfOpened = index;
                    }
                    // This keeps the largest visible index before the reference button, which is
                    // the nearest button on the left.
                    if (openIndex > index && (shownLeftOfOpened == -1 || index > shownLeftOfOpened)) {
                        // Nearest visible button to the left of the opened buttons.
                        shownLeftOfOpened = index;
                    }
                }
            }

            // Set close listener to all of them.
            View viewButton = btn.getId() == R.id.bt_button ? btn : btn.findViewById(R.id.bt_button);
            // While expanded, a click on any reference button collapses instead of running its
            // normal action. collapseButtons restores buttonClickListener.
            viewButton.setOnClickListener(closeListener);

            if (btn != placeholder) {
                viewButton.setBackgroundResource(R.drawable.button_normal);
            }
        }

        openedType = type;

        // When a button is visible on the left, the scroll start leaves openMargin before the
        // reference button.
        if (shownLeftOfOpened != -1 && shownLeftOfOpened < openIndex) {
            // There's views to the left of the new opened.
            leftOffset = openMargin;
            firstButton = buttonArea.getChildAt(shownLeftOfOpened);

        } else {
            // No adjustment needed -> Go to the first needed opened.
            leftOffset = 0;
            firstButton = buttonArea.getChildAt(openIndex);
        }

        // When no button is visible on the right, shownRightOfOpened is -1. Any opened index is
        // greater than that, so no right margin is used.
        if (openedRightmost > shownRightOfOpened) {
            // If the rightmost button to show is larger than the rightmost to the currently shown
            // then there's not a need to add the margin at the end.
            rightOffset = 0;
            lastButton = buttonArea.getChildAt(openedRightmost);
        } else {
            // Leave a margin before the next visible button to the right.
            rightOffset = openMargin;
            lastButton = buttonArea.getChildAt(shownRightOfOpened);
        }

        // Scroll to opened buttons.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // placeholder.getX() is read when the runnable runs, after the group buttons have
                // been laid out.
                smoothScrollTo((int) placeholder.getX() - leftOffset, 0);
            }
        }, EXPAND_DELAY_MS);
        lockOverscrollBriefly();

        // Once scrolled, check whether the last button goes past the view's width.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the last button, minus the margin, ends inside the view's width,
                // scrollTouches stay blocked.
                if (lastButton != null && (lastButton.getRight() - rightOffset) < getWidth()) {
                    scrolledToEnd.set(false);
                } else {
                    scrolledToEnd.set(true);
                }
            }
        }, CORRECTION_POST_EXPAND_MS);
    }

    /**
     * Hide buttons and adjust view.
     * The buttons are hidden and the view scrolled back to the start.
     */
    public void collapseButtons() {
        if (openedType == null) {
            return;
        }

        View placeholder = buttonsByType.get(openedType);
        final ArrayList<ViewGroup> groupList = groupsByType.get(openedType);

        if (groupList == null || groupList.isEmpty() || placeholder == null) {
            // There are no buttons -> Do nothing.
            return;
        }

        lockOverscrollBriefly();
        scrolledToEnd.set(false);
        // Scrolling back to 0 happens at once. The group buttons are hidden only after
        // COLLAPSE_DELAY_MS.
        smoothScrollTo(0, 0);

        // Fade out the background.
        DorsafenUtils.fadeView(overlayBackground, FADE_ANIMATION_MS, false, null);

        boolean foundFirst = false;

        // Enable all the other buttons.
        for (Map.Entry<ButtonType, ViewGroup> entry : buttonsByType.entrySet()) {
            ViewGroup btn = entry.getValue();
            if (btn.getVisibility() == View.VISIBLE) {
                // firstButton and lastButton follow the map's iteration order here, not child
                // index order.
                if (!foundFirst) {
                    firstButton = btn;
                    foundFirst = true;
                }
                lastButton = btn;
            }
            btn.setAlpha(ALPHA_FULL);
            View viewButton = btn.getId() == R.id.bt_button ? btn : btn.findViewById(R.id.bt_button);
            viewButton.setOnClickListener(buttonClickListener);
            viewButton.setBackgroundResource(R.drawable.button_selector);
        }

        // Wait for the other animations to finish to hide all the shown views.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                lockOverscrollBriefly();
                // The count is set before any button is hidden. endTransition decrements it on
                // each event and moves the view home when it reads 0. With 3 buttons, that happens
                // on the fourth event, and the count then drops to -1.
                pendingRemovals = groupList.size();
                // Hide all the views in the group list.
                for (ViewGroup button : groupList) {
                    button.setVisibility(View.GONE);
                }

                // Offsets are cleared only after hiding, so onOverScrolled keeps the expanded
                // bounds until then.
                leftOffset = rightOffset = 0;
                openedType = null;
            }
        }, COLLAPSE_DELAY_MS);
    }

    /**
     * Updates the first and last visible buttons and whether the last one reaches past the view's
     * width, used when checking the scroll limits.
     */
    public final void updateScrollBounds() {
        // Find the first and last visible buttons.
        int maxShown = -1;
        int minShown = -1;

        for (Map.Entry<ButtonType, ViewGroup> entry : buttonsByType.entrySet()) {
            ViewGroup btn = entry.getValue();
            if (btn.getVisibility() == View.VISIBLE) {
                int index = buttonArea.indexOfChild(btn);
                if (index != -1) {
                    if (maxShown == -1) {
                        maxShown = index;
                    }

                    if (index > maxShown) {
                        maxShown = index;
                    }
                    if (minShown == -1) {
                        minShown = index;
                    }

                    if (index < minShown) {
                        minShown = index;
                    }
                }
            }
        }

        // getChildAt(-1) returns null when nothing is visible, and scrolledToEnd then becomes
        // true.
        lastButton = buttonArea.getChildAt(maxShown);
        firstButton = buttonArea.getChildAt(minShown);
        if (lastButton != null && lastButton.getRight() < getWidth()) {
            scrolledToEnd.set(false);
        } else {
            scrolledToEnd.set(true);
        }
    }

    public final void lockOverscrollBriefly() {
        // The pending unlock is removed so the lock lasts the full LOCK_DURATION_MS from the
        // latest call.
        removeCallbacks(unlockRunnable);
        overscrollLocked.set(true);
        postDelayed(unlockRunnable, LOCK_DURATION_MS);
    }

    @Override
    public void fling(int velocityY) {
        // Disabled automatic scrolling by fling.
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (overscrollLocked.get()) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            return;
        }

        // A non-zero offset means the matching firstButton or lastButton was set by expandButtons.
        // With both offsets at 0, the limits are 0 and the placeholder's right edge.
        int leftEnd = leftOffset == 0 ? 0 : firstButton.getRight() - leftOffset;
        int rightEnd = rightOffset == 0 ? placeholderButton.getRight() : lastButton.getLeft() + rightOffset;

        // A scroll position outside the limits is dropped by skipping super. For example, with
        // leftEnd 120, a scrollX of 100 is ignored.
        boolean insideBounds = scrollX >= leftEnd && scrollX + getWidth() <= rightEnd;
        if (insideBounds) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public final Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            overscrollLocked.set(false);
        }
    };

    /**
     * Touch interceptor to check {@link #scrolledToEnd} on scrolls.
     */
    public final View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_SCROLL:
                    // Consume scroll touches while the buttons don't go past the view's width.
                    return !scrolledToEnd.get();
            }

            return false;
        }
    };

    /**
     * OnClick listener for the close-layout button. Triggers {@link #collapseButtons()}.
     */
    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            collapseButtons();
        }
    };

    /**
     * Listener for events on the {@link #areaTransition} to watch for removal completion.
     */
    public final LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {
        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            // Ignore.
        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            // Move the scrollview back from the overlay container after all the removals were processed.
            if (pendingRemovals >= 0) {
                if (pendingRemovals == 0) {
                    overlayContainer.removeView(ButtonsScrollView.this);

                    // This guard avoids adding the view twice to homeParent.
                    if (getParent() != homeParent) {
                        homeParent.addView(ButtonsScrollView.this);
                    }
                    // The overlay offsets are cleared, because inside homeParent the view sits at
                    // its layout position.
                    setX(0);
                    setY(0);

                    requestLayout();
                    updateScrollBounds();
                }

                pendingRemovals--;
            }
        }
    };

}
