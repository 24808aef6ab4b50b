/*
 * Holds the TV guide filter state and publishes it through LiveData. reload runs loadCategories,
 * which resets the state, fetches the EPG filter categories and publishes the list with a default
 * selection. loadChannels then fetches the lineup for the selected category, and
 * handleChannelsResult fills the shared State. Every analytics record event resets the state and
 * reloads channels, and programme responses pile up in one list.
 */
package app.tvguide.filter;

import androidx.lifecycle.MutableLiveData;

import app.badge.RailViewUtils;
import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.GdprHelper;
import app.channel.provider.ParentalControlSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.content.merge.BaseRequest;
import app.epg.response.ChannelListResponse;
import app.epg.response.ProgrammeListResponse;
import app.login.ui.BaseRequestViewModel;
import app.model2.ErrorHolder;
import app.model2.MenuCategory2;

import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TvGuideFilterViewModel
  extends BaseRequestViewModel
{
  public MutableLiveData<State> stateLiveData;
  
  public MutableLiveData<List<ChannelCategory>> categoriesLiveData;
  
  public MutableLiveData<ChannelCategory> selectedCategoryLiveData;
  
  public MutableLiveData<List<ProgrammeListResponse>> programmesLiveData;
  
  /**
   * One State object is reused and reposted on every change, so observers always get the same
   * instance with new contents.
   */
  public TvGuideFilterViewModel.State state = new TvGuideFilterViewModel.State();
  
  public List<ChannelCategory> categories = new ArrayList<>();
  
  public ChannelCategory selectedCategory = null;
  
  /**
   * Channels keyed by EPG id, rebuilt on each non-empty result and cleared by resetState.
   */
  public Map<Integer, Channel> channelsById = new LinkedHashMap<>();
  
  public final void resetState()
  {
    // The list is created only if missing, then cleared in place; postValue lets this run off the
    // main thread.
    if (state.channels == null) {
      state.channels = new ArrayList<>();
    }
    state.channels.clear();
    state.status = RailViewUtils.OverlayState.LOADING;
    channelsById.clear();
    stateLiveData.postValue(state);
  }
  
  public void handleChannelsResult(ChannelListResponse paramChannelListResponse)
  {
    // A failure sets ERROR with its error. A success with a null or empty channel list sets
    // NO_DATA and keeps the previous channelsById. Otherwise the map and the list are replaced and
    // the overlay is hidden.
    if (!paramChannelListResponse.success)
    {
      state.status = RailViewUtils.OverlayState.ERROR;
      state.error = paramChannelListResponse.error;
    }
    else
    {
      List<Channel> localList = paramChannelListResponse.channels;
      if ((localList != null) && (!localList.isEmpty()))
      {
        channelsById = GdprHelper.mapChannelsByEpgId(paramChannelListResponse.channels);
        state.channels = paramChannelListResponse.channels;
        state.status = RailViewUtils.OverlayState.HIDE_OVERLAY;
      }
      else
      {
        state.status = RailViewUtils.OverlayState.NO_DATA;
      }
    }
    stateLiveData.setValue(state);
  }
  
  public void loadCategories()
  {
    resetState();
    ParentalControlSource localParentalControlSource = ProviderRegistry.getParentalControlSource();
    MenuCategory2 localObject1 = MenuCategory2.EPG_FILTER_CATEGORIES;

    // Loads on the io scheduler and delivers on the main thread, so the LiveData setValue calls below run
    // there.
    addDisposable(((DefaultParentalControlSource)localParentalControlSource).loadParentalOptions(localObject1, null, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
    {
      categories = RailViewUtils.buildChannelCategories(result.categories);
      selectedCategory = AppConfig.selectDefaultCategory(categories);
      categoriesLiveData.setValue(categories);
      // loadChannels is not started here, so channels stay in the LOADING status set by resetState
      // until it is called.
      selectedCategoryLiveData.setValue(selectedCategory);
    }, this::showLoadError));
  }
  
  public void showLoadError(Throwable throwable)
  {
    // The throwable is dropped and state.error is left as it was; only the status changes.
    state.status = RailViewUtils.OverlayState.ERROR;
    stateLiveData.setValue(state);
  }

  public void loadChannels()
  {
    // Nothing is requested until a category has been selected.
    if (selectedCategory == null) {
      return;
    }
    // Asks for every page of the lineup, merged normally, with the parental option list holding
    // only show.
    ContentMergePaginationContext localContentMergePaginationContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.NORMAL, Collections.singletonList(ParentalValueOption.Option.show));

    addDisposable(ProviderRegistry.getLineupSource().getCategoryLineup(BaseRequest.AuthMode.NORMAL, selectedCategory, localContentMergePaginationContext, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleChannelsResult, this::showLoadError));
  }
  
  @Override
  public void observeSources()
  {
    super.observeSources();
    // Events are observed on the main thread, and each one resets the state and requests channels
    // again.
    addDisposable(AnalyticsBus.recordEvents.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> reloadChannels()));
  }
  
  @Override
  public void reload()
  {
    loadCategories();
  }
  
  public final void addProgrammeResponse(ProgrammeListResponse paramProgrammeListResponse)
  {
    // Appends to the current list in place and sets it again so observers are notified; the first
    // response creates the list.
    List<ProgrammeListResponse> value = programmesLiveData.getValue();
    if (value == null) {
      value = new ArrayList<>();
    }
    value.add(paramProgrammeListResponse);
    programmesLiveData.setValue(value);
  }
  
  public final void reloadChannels()
  {
    resetState();
    loadChannels();
  }
  
  public static class State
  {
    public ErrorHolder error;
    
    public List<Channel> channels;
    
    /**
     * Starts as LOADING, the same status resetState sets.
     */
    public RailViewUtils.OverlayState status = RailViewUtils.OverlayState.LOADING;
  }
}
