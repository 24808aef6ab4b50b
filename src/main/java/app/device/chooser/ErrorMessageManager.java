/*
 * Manages full-screen error, loading and rating overlays inside one container view. The show*
 * methods funnel into showNormalError, which creates or updates a PrioritizedItem in both
 * messageQueue and messagesByType and then calls showNextMessage. showNextMessage compares the
 * queue head with currentMessage and does one of three things: it inflates and fades in a new view
 * through showMessageView and bindMessageViews, it rebinds the view already on screen, or it fades
 * the old view out through hideCurrentView, whose animation end calls showNextMessage again.
 * removeMessage and dismissUpTo drop entries by type or by numeric priority, and they hide the
 * current view when it is among them. Every change to the queue or the map happens while holding
 * the messageQueue lock, and the two collections must stay in step because hasMessages reads only
 * the map.
 */
package app.device.chooser;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvoza.vtv.nz.R;

import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.access.RatingManager;
import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.PrioritizedItem;
import app.model2.ErrorHolder;
import app.resources.StringResourceIds;
import app.device.events.FinishEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps a priority-sorted queue of full-screen messages, with at most one entry per ErrorType,
 * and drives a single error view inside the container. Index 0 of messageQueue is the message that
 * should be on screen, and currentMessage is the one actually bound.
 */
public class ErrorMessageManager
{

    /**
     * Every entry added in showNormalError goes into both this list and messagesByType, and
     * removeMessage and dismissUpTo take it out of both. The list's monitor is the lock that the
     * methods here synchronize on.
     */
    public final List<PrioritizedItem> messageQueue = Collections.synchronizedList(new ArrayList<PrioritizedItem>());
    /**
     * Keying by ErrorType is what keeps one entry per type: a second showNormalError with the same
     * type reconfigures the stored item instead of adding another. This is a plain HashMap, so it
     * is only touched while holding the messageQueue lock.
     */
    public HashMap<ErrorType, PrioritizedItem> messagesByType = new HashMap<>();
    public Context context;
    public Activity activity;
    /**
     * Only showNextMessage sets this to a queue item, and hiding clears it to null. It can differ
     * from messageQueue.get(0) while a new head waits for the current item to be released.
     */
    public PrioritizedItem currentMessage = null;
    public ViewGroup container;
    /**
     * Kept so that a new fade-in or fade-out can cancel the one still running. Both fades last 250
     * ms.
     */
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;

    public ErrorMessageManager(Activity activity, Context context, ViewGroup container)
    {
        this.activity = activity;
        this.context = context;
        this.container = container;
    }

    /**
     * Fills an inflated layout from item according to item.badge. It is called for a fresh view in
     * showMessageView and again from showNextMessage to refresh the view already on screen. The
     * views looked up here are used without null checks in the branches that need them.
     */
    public final void bindMessageViews(View thisView, final PrioritizedItem item)
    {
        if (thisView == null || item == null)
        {
            // skip
        }
        else
        {
            ImageView ivIcon = ImageView.class.cast(thisView.findViewById(com.ixvoza.vtv.nz.R.id.iv_error_icon));
            final TextView tvMessage = TextView.class.cast(thisView.findViewById(com.ixvoza.vtv.nz.R.id.tv_error_msg));
            TextView tvDetailMessage = TextView.class.cast(thisView.findViewById(com.ixvoza.vtv.nz.R.id.tv_detailed_error_msg));
            final Button bt = (Button) thisView.findViewById(com.ixvoza.vtv.nz.R.id.bt_button);
            final ProgressBar pbLoading = (ProgressBar) ProgressBar.class.cast(thisView.findViewById(com.ixvoza.vtv.nz.R.id.pb_loading));
            ProgressBar pbCenterLoading = (ProgressBar) ProgressBar.class.cast(thisView.findViewById(com.ixvoza.vtv.nz.R.id.pb_center_loading));
            switch (item.badge)
            {
                // Loading shows only the centered spinner; every other child is GONE so the layout
                // collapses around it.
                case LOADING:
                    ivIcon.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.GONE);
                    tvDetailMessage.setVisibility(View.GONE);
                    bt.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    pbCenterLoading.setVisibility(View.VISIBLE);
                    break;

                case FULL_SCREEN_WITH_BUTTON:
                case FULL_SCREEN_WITHOUT_BUTTON:
                    ivIcon.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvDetailMessage.setVisibility(View.VISIBLE);
                    pbCenterLoading.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the small spinner's space reserved, so
                    // swapping it with the button later does not shift the layout.
                    pbLoading.setVisibility(View.INVISIBLE);
                    tvMessage.setText(item.title);
                    tvDetailMessage.setText(item.subtitle);

                    if (item.badge.equals(DisplayStyle.FULL_SCREEN_WITH_BUTTON))
                    {
                        // item.visible records that the button was already pressed, so a rebind
                        // keeps that state: for example, visible true gives the button INVISIBLE
                        // and the spinner VISIBLE.
                        bt.setVisibility(item.visible.get() ? View.INVISIBLE : View.VISIBLE);
                        pbLoading.setVisibility(item.visible.get() ? View.VISIBLE : View.INVISIBLE);
                        bt.setText(item.description);
                        bt.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // hide the button and show the loading indicator if the item asks for it
                                view.setVisibility(View.INVISIBLE);
                                // item.selected decides whether a press leads to a loading state.
                                // Writing it into item.visible makes a later rebind from
                                // showNextMessage reproduce the same state instead of bringing the
                                // button back.
                                pbLoading.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
                                item.visible.set(item.selected);
                                item.clickListener.onClick(view);
                            }
                        });
                    }
                    else
                    {
                        // Without a button the user cannot dismiss the message, so the status
                        // listener is tied to the view leaving the container.
                        bt.setVisibility(View.INVISIBLE);
                        if (item.status != null)
                        {
                            // notify the dismiss listener when the error view is removed from the container
                            container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
                            {

                                @Override
                                public void onChildViewRemoved(View parent, View child)
                                {
                                    // The check compares against the bound view, so removing any
                                    // other child of the container does not trigger the dismissal.
                                    if (child.equals(thisView))
                                    {
                                        item.status.onDismiss();
                                    }
                                }

                                @Override
                                public void onChildViewAdded(View parent, View child)
                                {
                                }
                            });
                        }
                        else
                        {
                            // Clears a listener left over from an earlier item so that its
                            // onDismiss is not fired when this view is removed.
                            container.setOnHierarchyChangeListener(null);
                        }
                    }
                    break;

                // The rating branch changes no visibility and relies on the rate layout's
                // defaults.
                case RATING:
                    final Button btPositive = bt;
                    Button btNegative = (Button) thisView.findViewById(R.id.bt_button2);
                    // The negative button is fixed as "remind me later": it drops the RATING
                    // entry, which hides the view if it is current, and calls
                    // RatingManager.backOff.
                    btNegative.setText(AppUtils.getStringRes(R.string.common_remind_me_later));

                    btNegative.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ErrorMessageManager.this.removeMessage(ErrorType.RATING);
                            RatingManager.backOff();
                        }
                    });

                    btPositive.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            item.clickListener.onClick(view);
                        }
                    });

                    tvMessage.setText(item.title);
                    tvDetailMessage.setText(item.subtitle);
                    btPositive.setText(item.description);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Dismisses {@link Priority#HIGH} and below, removing them from queue so they do not become active
     */
    public void dismissHighAndBelow()
    {
        // HIGH has the value 2, so HIGH, NORMAL and LOW entries go while URGENT (3) and BLOCK (4)
        // entries stay, such as the update-required message.
        dismissUpTo(null, Priority.HIGH);
    }

    /**
     * Dismisses all messages up to and including the selected priority.
     */
    public void dismissUpTo(DismissListener callback, Priority priority)
    {
        synchronized (messageQueue)
        {
            // The loop walks from the end so that removing index i leaves the indexes still to
            // visit unchanged; a forward loop would skip the element after each removal.
            for (int i = messageQueue.size() - 1; i >= 0; i--)
            {
                PrioritizedItem target = messageQueue.get(i);
                // The comparison uses the numeric values: with NORMAL (1), a LOW (0) item and a
                // NORMAL item go, and a HIGH (2) item stays.
                if (target.priority.priority <= priority.priority)
                {
                    messagesByType.remove(target.header);
                    messageQueue.remove(i);
                }
            }
        }

        // The current message is judged separately because it may already be off the queue. Hiding
        // it ends in showNextMessage, which shows the surviving head if there is one. An explicit
        // callback replaces the item's own status listener.
        if (currentMessage != null && currentMessage.priority.priority <= priority.priority)
        {
            hideCurrentView(callback != null ? callback : currentMessage.status);
            currentMessage = null;
        }
    }

    public void clearClockSync()
    {
        removeMessage(ErrorType.CLOCK_SYNC_LOADING);
        removeMessage(ErrorType.CLOCK_SYNC);
    }

    public final void hideCurrentView(final DismissListener callback)
    {
        // With no error view there is nothing to fade, so the callback and the next message run at
        // once.
        final View rootView = findRootView();
        if (rootView == null)
        {
            if (callback != null)
            {
                callback.onDismiss();
            }
            showNextMessage();
        }
        else
        {
            // If the previous fade-out is still running, Android's Animator.cancel also runs its
            // end listener. Its view removal, callback and showNextMessage therefore still happen
            // before this fade begins.
            if (hideAnimator != null)
            {
                hideAnimator.cancel();
            }
            hideAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
            hideAnimator.setDuration(250);
            hideAnimator.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // announce that the error view has been dismissed
                    EventDispatcher.postEvent(new FinishEvent(false));
                    if (rootView != null)
                    {
                        // Removing the view from the container fires any hierarchy listener that
                        // bindMessageViews installed.
                        rootView.setVisibility(View.INVISIBLE);
                        container.removeView(rootView);
                    }
                    if (callback != null)
                    {
                        callback.onDismiss();
                    }
                    // The chain to the next queued message runs only after the old view has left
                    // the container.
                    showNextMessage();
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                }
            });

            // Stops a fade-in still running on the view so that its alpha does not rise while this
            // fade lowers it.
            if (showAnimator != null)
            {
                showAnimator.cancel();
            }
            AnimatorSet set = new AnimatorSet();
            set.play(hideAnimator);
            set.start();
        }
    }

    public boolean hasMessages()
    {
        // The answer comes from the type map, which mirrors the queue. Loading and rating entries
        // count as messages too.
        return !messagesByType.isEmpty();
    }

    public final View findRootView()
    {
        // Returns null when no error view is in the container, which is how the show and hide
        // paths tell whether anything is on screen.
        return container.findViewById(R.id.rl_error_message_root);
    }

    /**
     * Does nothing when the argument is null or when no message of that type is queued. The
     * parameter is any ErrorType, not only clock sync.
     */
    public final void removeMessage(ErrorType clockSync)
    {
        if (clockSync == null)
        {
            return;
        }
        synchronized (messageQueue)
        {
            // The item returned by the map removal is the one taken out of the list, which keeps
            // the two collections in step. A type with no entry leaves both untouched.
            PrioritizedItem target = messagesByType.remove(clockSync);
            if (target != null)
            {
                messageQueue.remove(target);
                // re-sort the remaining messages
                Collections.sort(messageQueue, new PrioritizedItem());
                // If the removed item is on screen, hiding it ends in showNextMessage, which puts
                // up the new head. Otherwise showNextMessage is called directly so that the head
                // is shown or refreshed.
                if (currentMessage != null && target.equals(currentMessage))
                {
                    hideCurrentView(currentMessage.status);
                    currentMessage = null;
                }
                else
                {
                    showNextMessage();
                }
            }
        }
    }

    /**
     * Shows a clock sync error with a try-again button.
     */
    public void showClockSyncError(final ErrorHolder errorHolder, final View.OnClickListener listener)
    {
        // Uses NORMAL priority, is not cancelable and leaves the queue as it is.
        showNormalError(ErrorType.CLOCK_SYNC, AppUtils.getStringRes(R.string.common_error_msg_title),
                IntentFactory.getErrorMessage(context, errorHolder, StringResourceIds.class, null),
                AppUtils.getStringRes(R.string.common_button_text_try_again), listener, null,
                Priority.NORMAL, false, DisplayStyle.FULL_SCREEN_WITH_BUTTON, false);
    }

    /**
     * Shows a generic fullscreen error with a button.
     *
     * @param title       , text showed as a Title
     * @param description , text showed as body
     */
    public void showGenericError(String title, String description, String btnTitle, View.OnClickListener listener, boolean cancelable)
    {
        showGenericErrorWithOptions(title, description, btnTitle, listener, cancelable, false);
    }

    /**
     * Shows a generic fullscreen error with a button.
     *
     * @param title       , text showed as a Title
     * @param description , text showed as body
     */
    public void showGenericErrorWithOptions(String title, String description, String btnTitle, View.OnClickListener listener, boolean cancelable, boolean resetQueue)
    {
        // All generic errors share ErrorType.GENERIC, so a second one overwrites the texts and
        // listener of the first instead of queueing behind it. Its LOW priority means dismissUpTo
        // at any priority removes it.
        showNormalError(ErrorType.GENERIC, title, description, btnTitle, listener,
                null, Priority.LOW, cancelable, DisplayStyle.FULL_SCREEN_WITH_BUTTON, resetQueue);
    }

    public void showConnectionLost(DismissListener dismissListener, final View.OnClickListener listener)
    {
        String title = null;
        String description = null;
        // With no listener, the message gets the connectivity-loss text and no button. With a
        // listener, the offline-mode texts and a button label are used.
        if (listener == null)
        {
            title = AppUtils.getStringRes(R.string.error_messages_title_connection_lost);
            description = IntentFactory.getErrorMessage(context, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.lossOfInternetConnectivity), StringResourceIds.class, null);
        }
        else
        {
            title = AppUtils.getStringRes(R.string.error_messages_title_connection_lost_offline_mode);
            description = AppUtils.getStringRes(R.string.error_messages_details_connection_lost_offline_mode);
        }
        String description2 = null;
        if (listener != null)
        {
            description2 = AppUtils.getStringRes(R.string.error_messages_title_connection_lost_button);
        }
        // HIGH priority, so dismissHighAndBelow removes this message. The style follows the
        // listener, so a button appears only when there is something for it to call.
        showNormalError(ErrorType.NO_CONNECTIVITY, title, description, description2, listener,
                dismissListener, Priority.HIGH, false,
                listener != null ? DisplayStyle.FULL_SCREEN_WITH_BUTTON : DisplayStyle.FULL_SCREEN_WITHOUT_BUTTON, false);
    }

    public void showCannotConnect(View.OnClickListener listener, String buttonMessage, String message)
    {
        String title = AppUtils.getStringRes(R.string.error_messages_title_cannot_connect);
        if (message == null)
        {
            // A null message falls back to the same connectivity-loss text that showConnectionLost
            // uses.
            message = IntentFactory.getErrorMessage(context, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.lossOfInternetConnectivity), StringResourceIds.class, null);
        }
        showNormalError(ErrorType.NO_CONNECTIVITY_TIMEOUT, title, message, buttonMessage, listener,
                null, Priority.NORMAL, true, DisplayStyle.FULL_SCREEN_WITH_BUTTON, false);
    }

    public void showLoading(boolean block)
    {
        // Carries no texts and passes block in the resetQueue position; DisplayStyle.LOADING makes
        // it the spinner-only view.
        showNormalError(ErrorType.NORMAL_LOADING, null, null,
                null, null, null, Priority.LOW, false, DisplayStyle.LOADING, block);
    }

    public final void showNormalError(ErrorType errorType, String title, String description, String buttonMessage,
                                 View.OnClickListener listener, DismissListener callback, @NonNull Priority priority, boolean cancelable, @NonNull DisplayStyle style, boolean resetQueue)
    {
        // Don't show an empty message
        if (style.equals(DisplayStyle.FULL_SCREEN_WITHOUT_BUTTON) && TextUtils.isEmpty(title))
        {
            // Only styles without a button are checked here, so with-button, loading and rating
            // messages pass even with an empty title.
            return;
        }
        synchronized (messageQueue)
        {
        // The lookup and the add below run under the same lock as every other change to the queue
        // and the map.
        PrioritizedItem current = messagesByType.get(errorType);
        if (current != null)
        {
            // An existing entry of this type is updated in place and keeps its slot in the queue.
            // If it is the one on screen, showNextMessage then rebinds it.
            current
                    .configure(errorType, listener, callback, priority, title,
                            description, buttonMessage, cancelable, style, false, resetQueue);
        }
        else
        {
            current = new PrioritizedItem(errorType, listener, callback,
                    priority, title, description, buttonMessage, cancelable, style, resetQueue);
            // This uses the same monitor as the outer block, and Java's reentrant locking lets the
            // thread enter it again.
            synchronized (messageQueue)
            {
                // make sure it hasn't been added by another thread
                if (messagesByType.get(current.header) == null)
                {
                    // The sort uses a PrioritizedItem instance as the Comparator, and index 0
                    // afterwards is the item that showNextMessage treats as active.
                    messageQueue.add(current);
                    messagesByType.put(current.header, current);

                    // re-sort the queue with the new message
                    Collections.sort(messageQueue, new PrioritizedItem());
                }
            }
        }
        }
        // Runs for both new and updated entries, so changed texts on the current message reach the
        // screen through the rebind in showNextMessage.
        showNextMessage();
    }

    public void showUpdateRequired(View.OnClickListener listener)
    {
        String title = AppUtils.getStringRes(R.string.error_title_app_update_required);
        String description = IntentFactory.getErrorMessage(context, ErrorMapper.lookupError(ErrorMapper.ApiOperation.LOCAL_ERRORS, ErrorMapper.GenericErrorType.tvAppUpdateRequired), StringResourceIds.class, null);
        String buttonMessage = AppUtils.getStringRes(R.string.common_button_update);
        showNormalError(ErrorType.UPDATE_REQUIRED, title, description, buttonMessage, listener,
                null, Priority.URGENT, false, DisplayStyle.FULL_SCREEN_WITH_BUTTON, false);
    }

    /**
     * Replaces whatever error view is in the container with one freshly inflated for item and
     * fades it in. It is called only from showNextMessage, right after item becomes current.
     */
    public final void showMessageView(final PrioritizedItem item)
    {
        if (context == null)
        {
            return;
        }

        View rootView = null;
        rootView = findRootView();
        if (rootView != null)
        {
            // The old view is removed without a fade, which still fires its hierarchy listener and
            // so its status onDismiss if it was bound as a without-button item.
            container.removeView(rootView);
        }

        // prepare the view
        switch (item.badge)
        {
            case RATING:
                // The layout is inflated with attachToRoot false, so the container only supplies
                // layout params here.
                rootView = LayoutInflater.from(context).inflate(R.layout.rate_fullscreen, container, false);
                break;

            case LOADING:
            case FULL_SCREEN_WITH_BUTTON:
            case FULL_SCREEN_WITHOUT_BUTTON:
            default:
                rootView = LayoutInflater.from(context).inflate(R.layout.error_message_fullscreen, container, false);
                break;

        }
        bindMessageViews(rootView, item);

        // announce that an error view is being shown
        EventDispatcher.postEvent(new FinishEvent(true));
        // make sure the keyboard is not visible
        RailViewUtils.hideKeyboard(activity, container);

        if (showAnimator != null)
        {
            showAnimator.cancel();
        }
        showAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        showAnimator.setDuration(250);
        showAnimator.addListener(new ErrorFadeInListener(this, rootView));

        AnimatorSet set = new AnimatorSet();
        // Cancelling a running fade-out runs its end listener, which removes that fade's view and
        // calls showNextMessage again.
        if (hideAnimator != null)
        {
            hideAnimator.cancel();
        }
        set.play(showAnimator);
        set.start();
    }

    public final void showNextMessage()
    {
        synchronized (messageQueue)
        {
        // An empty queue means nothing should be on screen. Any view still shown is faded out with
        // the current item's listener, and the map is cleared so that hasMessages reports false.
        if (messageQueue.isEmpty())
        {
            if (findRootView() != null)
            {
                hideCurrentView(currentMessage != null ? currentMessage.status : null);
            }
            currentMessage = null;
            messagesByType.clear();
        }
        else
        {
            synchronized (messageQueue)
            {
                // current active message
                PrioritizedItem newMessage = messageQueue.get(0);
                if (currentMessage == null)
                {
                    currentMessage = newMessage;
                    showMessageView(currentMessage);
                }
                else
                {
                    // if there's a new message, a current message, and the current message isn't the new message
                    if (!currentMessage.equals(newMessage))
                    {
                        // Example: A is current and B then sorts to the head. If A.pending is
                        // false, A stays on screen and B waits. If it is true, current is cleared
                        // and A fades out; the fade's end calls this method again, which now sees
                        // current null and shows B.
                        if (currentMessage.pending.get())
                        {
                            currentMessage = null;
                            hideCurrentView(null);
                        }
                    }
                    else
                    {
                        // The same item is still at the head, so its view is rebound to show texts
                        // or button state changed by configure or by a click, without a new fade.
                        if (currentMessage.equals(newMessage) && findRootView() != null)
                        {
                            bindMessageViews(findRootView(), currentMessage);
                        }
                    }
                }
            }
        }
        }
    }

    /**
     * Called once a message has left the screen: after the hide fade, at once when no view exists,
     * or by the hierarchy listener when a without-button view is removed.
     */
    public interface DismissListener
    {
        void onDismiss();
    }

    /**
     * Each type keys at most one queued item in messagesByType.
     */
    public static enum ErrorType
    {
        CLOCK_SYNC, GENERIC, CLOCK_SYNC_LOADING, NORMAL_LOADING, UPDATE_REQUIRED, DEVICE_ROOTED,
        NO_CONNECTIVITY, CONNECTIVITY_REESTABLISHED, NO_CONNECTIVITY_TIMEOUT, RATING
    }

    public static enum DisplayStyle
    {LOADING, FULL_SCREEN_WITH_BUTTON, FULL_SCREEN_WITHOUT_BUTTON, RATING}

    /**
     * dismissUpTo compares these numeric values, where higher means more important: BLOCK is 4 and
     * LOW is 0.
     */
    public enum Priority
    {
        BLOCK(4),
        URGENT(3),
        HIGH(2),
        NORMAL(1), LOW(0);

        public int priority;

        Priority(int priority)
        {
            this.priority = priority;
        }

        /**
         * A static way to read the numeric value; a null argument throws NullPointerException.
         */
        public static int getPriority(Priority priority)
        {
            return priority.priority;
        }
    }
}
