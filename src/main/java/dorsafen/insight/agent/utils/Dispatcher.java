/*
 * Posts JSON events and metrics to two endpoints under a base server URL, with an operator header
 * on every request, and reports each outcome to registered listeners. toPlaybackEvents and
 * toPlaybackMetrics both serialise through createBody; a null body skips the request and notifies
 * listeners of failure at once. Otherwise the asynchronous client posts, and its handler passes
 * the "events" or "metrics" descriptor and the original JSON to each listener. Only metric
 * failures are also recorded in mSubmissionErrors, which keeps growing until clearSubmissionErrors
 * is called.
 */
package dorsafen.insight.agent.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONObject;

/**
 * 
 * This class is composed for the sole purpose of sending metrics and events to the server endpoint given in the constructor, the
 * registered listeners are notified of the success or failure of each submission with :
 * <ul>
 * <li>statusCode : code returned in the response header</li>
 * <li>headers : http headers</li>
 * <li>responseBody : http response body</li>
 * <li>error : http error returned (if any)</li>
 * </ul>
 * 
 */
public class Dispatcher {
	public static final String CONTENT_ENCODING = "UTF-8";
	public static final String CONTENT_TYPE = "application/json";
	public static final String TAG = "InsightAgentDispatcher";
	public static final String EVENTS_DESC = "events";
	public static final String METRICS_DESC = "metrics";
	/**
	 * Each instance posts to its own server, so a second Dispatcher doesn't redirect the first.
	 */
	public Context mContext;
	public String mServer;
	public AsyncHttpClient mAsyncHttpClient;
	public List<IAgentDispatchListener> mListeners;
	public ArrayList<String> mSubmissionErrors = new ArrayList<String>();

	public Dispatcher(Context context, String server, String operatorId) {
		mContext = context;
		mServer = server;
		mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.addHeader("X-Operator-Id", operatorId);
		// Retries a failed request up to 3 times, with 2000 ms as the timeout between attempts.
		mAsyncHttpClient.setMaxRetriesAndTimeout(3, 2000);
		mListeners = Collections.synchronizedList(new ArrayList<IAgentDispatchListener>());
	}

	public void addAgentDispatchListener(IAgentDispatchListener listener) {
		mListeners.add(listener);
	}

	public void clearSubmissionErrors() {
		mSubmissionErrors.clear();
	}

	/**
	 * 
	 * @param json
	 *            the json object to translate to string entity
	 * @return the String entity which is sent to the server for events and metrics
	 */
	public StringEntity createBody(JSONObject json) {
		// Stays null when the entity cannot be built; both senders treat null as a failure with no
		// request.
		StringEntity postBody = null;
		try {
			postBody = new StringEntity(json.toString(), CONTENT_ENCODING);
			postBody.setContentType(new BasicHeader("Content-Type", CONTENT_TYPE));
			postBody.setContentEncoding(new BasicHeader("Content-Encoding", CONTENT_ENCODING));
		} catch (Exception ex) {
			NMPLog.e(TAG,"createBody exception:" + ex.getMessage());
		}
		return postBody;
	}

	public int getNumberOfSubmissionErrors() {
		return mSubmissionErrors.size();
	}

	public ArrayList<String> getSubmissionErrors() {
		return mSubmissionErrors;
	}

	public void removeAgentDispatchListener(IAgentDispatchListener listener) {
		if (mListeners.contains(listener)) {
			mListeners.remove(listener);
		}
	}

	public void removeAllAgentDispatchListeners() {
		// Replaces the list instead of clearing it, so a notification loop already iterating the
		// old list still reaches its listeners.
		mListeners = Collections.synchronizedList(new ArrayList<IAgentDispatchListener>());
	}

	/**
	 * 
	 * @param mJsonBody
	 *            the json object containing event information
	 */
	public void toPlaybackEvents(final JSONObject mJsonBody) {
		StringEntity entityBody = createBody(mJsonBody);
		if (entityBody == null) {
			NMPLog.e(TAG,"ignore this playbackEvent as entity is null ...");
			try {
				// The try wraps the whole loop, so an exception from one listener stops the
				// remaining listeners from being notified and is only logged.
				for (IAgentDispatchListener listener : mListeners) {
					// Status -1 with null headers and body marks a submission that never reached
					// the network.
					listener.onSubmissionFailure(EVENTS_DESC, -1, mJsonBody, null, null, new Exception("Empty body"));
				}
			} catch (Exception ex) {
				NMPLog.e(TAG,"Error calling AgentDispatchlistener: " + ex.getLocalizedMessage());
			}
			return;
		}

		// Returns immediately; listeners hear about the outcome later from the handler.
		mAsyncHttpClient.post(mContext, mServer + "/api/v1/playback_events", entityBody, CONTENT_TYPE,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						NMPLog.e(TAG, "Failed to post events (HTTP) ");
						try {
							for (IAgentDispatchListener listener : mListeners) {
								listener.onSubmissionFailure(EVENTS_DESC, statusCode, mJsonBody, headers, responseBody, error);
							}
						} catch (Exception ex) {
							NMPLog.e(TAG,"Error calling AgentDispatchlistener: " + ex.getLocalizedMessage());
						}
					}
					@Override
					public void onRetry(int retry) {
						// Retries are only logged; listeners are notified once, after the final
						// outcome.
						NMPLog.e(TAG,"Retry: " + retry);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							for (IAgentDispatchListener listener : mListeners) {
								listener.onSubmissionSuccess(EVENTS_DESC, statusCode, mJsonBody, headers, responseBody);
							}
						} catch (Exception ex) {
							NMPLog.e(TAG,"Error calling AgentDispatchlistener: " + ex.getLocalizedMessage());
						}
					}
				});
	}

	/**
	 * @param mJsonBody
	 *            the json object containing metric information
	 */
	public void toPlaybackMetrics(final JSONObject mJsonBody) { 
		
		StringEntity entityBody = createBody(mJsonBody);

		if (entityBody == null) {
			NMPLog.e(TAG,"ignore this toPlaybackMetrics as entity is null ...");
	
			try {
				for (IAgentDispatchListener listener : mListeners) {
					listener.onSubmissionFailure(METRICS_DESC, -1, mJsonBody, null, null, new Exception("Empty body"));
				}
			} catch (Exception ex) {
				NMPLog.e(TAG,"Error calling AgentDispatchlistener: " + ex.getLocalizedMessage());
			}
			return;
		}
		
		mAsyncHttpClient.post(mContext, mServer + "/api/v1/playback_metrics", entityBody, CONTENT_TYPE,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						try {
							for (IAgentDispatchListener listener : mListeners) {
								listener.onSubmissionFailure(METRICS_DESC, statusCode, mJsonBody, headers, responseBody, error);
							}
						} catch (Exception ex) {
							NMPLog.e(TAG,"Error Sending AgentDispatchlistener: " + ex.getLocalizedMessage());
						}
						NMPLog.e(TAG,"Failed to post metrics (HTTP) ");
						// With a body, only the status is stored, e.g. "500"; without one, e.g.
						// status 0, it stores "0 Network Error".
						if (responseBody != null) {
							String body = String.valueOf(statusCode);
							mSubmissionErrors.add(body);
						} else {
							mSubmissionErrors.add(String.valueOf(statusCode) + " Network Error");
						}
					}
					@Override
					public void onRetry(int retry) {
						NMPLog.e(TAG,"Retry: " + retry);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							for (IAgentDispatchListener listener : mListeners) {
								listener.onSubmissionSuccess(METRICS_DESC, statusCode, mJsonBody, headers, responseBody);
							}
						} catch (Exception ex) {
							NMPLog.e(TAG,"Error calling AgentDispatchlistener: " + ex.getLocalizedMessage());
						}
					}
				});
	}

}
