package app.tvguide;

import android.os.Bundle;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.login.ui.BaseCategoryFragment;

/**
 * Base of the guide screens that show the selected programme's actions in a small programme-info
 * panel: keeps the channel of the guide's selection (the programme is currentAsset) and sets the
 * guide's load error message on create.
 */
public abstract class PipGuideFragment extends BaseCategoryFragment {

    public Channel selectedChannel;

    /**
     * Sets the message shown when loading the guide fails.
     */
    public abstract void initErrorMessage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initErrorMessage();
    }
}
