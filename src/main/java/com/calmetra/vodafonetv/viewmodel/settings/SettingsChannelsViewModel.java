/*
 * Base for the channel settings screens. loadChannels raises loading and fetches the lineup on the
 * computation scheduler, and onChannelsLoaded then publishes the channels and clears loading.
 * Subclasses override onChannelsLoaded and supply saveChanges, which onDestroy calls only when
 * channelsChanged is set.
 */
package com.calmetra.vodafonetv.viewmodel.settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.calmetra.vodafonetv.lib.model.Channel;

import app.channel.provider.ProviderRegistry;
import app.login.ui.BaseViewModel;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class SettingsChannelsViewModel extends BaseViewModel implements LifecycleObserver {

    public MutableLiveData<List<Channel>> channels = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public boolean channelsChanged = false;

    public void loadChannels() {
        // setValue here requires the main thread; the later updates use postValue because they
        // arrive on the computation scheduler.
        loading.setValue(true);
        addDisposable(ProviderRegistry.getLineupSource()
                .getLineup(true)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(lineup -> onChannelsLoaded(lineup.channels),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    public void onChannelsLoaded(final List<Channel> lineup) {
        channels.postValue(lineup);
        loading.postValue(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The save runs only if a subclass set channelsChanged during the screen's life.
        if (channelsChanged) {
            saveChanges();
        }
    }

    public abstract void saveChanges();
}
