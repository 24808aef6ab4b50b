/*
 * Bridges a request-handler callback to an RxJava SingleEmitter. When asked to run, onRequest
 * builds a device-list request from the repository's default parameters, gives it a cache lifetime
 * looked up by its tag, and submits it through the same repository. Each outcome is turned into a
 * result object and delivered with onSuccess, whether it is an outer exception, a Phoenix error or
 * a response. Subscribers therefore read failure from the result rather than from the Single's
 * error channel.
 */
package app.billing.prices;

import com.android.volley.VolleyError;

import app.kaltura.session.KalturaRequestHandler;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.model2.ErrorHolder;
import app.network.result.BaseResult;
import app.result.kaltura.PayloadResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import device.playback.DeviceInfo;
import device.playback.DeviceListResponse;
import app.alrania.GetAlraNiaRequest;

public class ContentLoader implements KalturaRequestHandler.RequestCallback {
  public final MenuRepository presenter;
  public final io.reactivex.SingleEmitter callback;

  public ContentLoader(MenuRepository presenter, io.reactivex.SingleEmitter callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override
  public void onError(Exception exception) {
    ErrorHolder error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.PLAYER_ERRORS, ErrorMapper.PlayerErrorCode.sspAlraNiaGeneric);
    BaseResult result = new PayloadResult(error);
    result.throwable = exception;
    result.error = error;
    result.success = false;
    // Volley failures are flagged as network errors
    if (exception instanceof VolleyError) {
      result.applyErrorFallback();
    }
    callback.onSuccess(result);
  }

  @Override
  public void onRequest(KalturaRequestHandler.RetryingRequest phoenixBaseRequest) {
    GetAlraNiaRequest request = GetAlraNiaRequest.createAlraNiaRequest(presenter.createDefaultParams(), new ResponseCallback(DeviceListResponse.class) {
      @Override
      public void onError(PhoenixErrorResponse errorItem) {
        // A Phoenix error yields the same DRM result as a missing response, built with null device
        // info.
        PayloadResult result = MenuRepository.buildDrmResult(presenter, null);
        callback.onSuccess(result);
      }

      @Override
      public void onSuccess(Object object) {
        ObjectResponse response = (DeviceListResponse) object;
        PayloadResult result = MenuRepository.buildDrmResult(presenter, response != null ? (DeviceInfo) response.result : null);
        callback.onSuccess(result);
      }
    }, phoenixBaseRequest);
    // The TTL must be set before submit, which reads it back from request.cacheTtl.
    request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
    presenter.submit(request, request.cacheTtl, true);
  }
}
