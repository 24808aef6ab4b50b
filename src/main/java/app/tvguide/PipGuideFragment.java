package app.tvguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.content.model.PlayableItem;
import app.login.ui.BaseCategoryFragment;

/**
 * Base of the guide screens that play the selected programme in a picture-in-picture view: keeps
 * the channel of the guide's selection (the programme is currentAsset) and the screen helpers
 * the guide uses.
 */
public abstract class PipGuideFragment extends BaseCategoryFragment {

    public Channel selectedChannel;

    /**
     * Sets the message shown when loading the guide fails.
     */
    public abstract void initErrorMessage();

    public abstract void onPipClosed(PlayableItem asset);

    public abstract void onPipStopped(PlayableItem asset);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initErrorMessage();
    }

    /**
     * Runs the task now on the main thread, or posts it there from any other thread.
     */
    public void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public void openScreen(SecondLevelScreen screen, boolean saveInStack) {
        AbstractActivity activity = getAbstractActivity();
        if (activity != null) {
            activity.openSecondLevelScreenInternal(screen, saveInStack, AbstractActivity.forwardAnimations, false);
        }
    }
}
