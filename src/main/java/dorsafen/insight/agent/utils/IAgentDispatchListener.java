package dorsafen.insight.agent.utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Defines listener methods which are invoked on failure and success states of a playback event or metric being sent to the
 * server.
 * 
 */
public interface IAgentDispatchListener {
	/**
	 * type is "events" or "metrics"; statusCode is -1 when the body could not be built.
	 */
	public void onSubmissionFailure(String type, int statusCode, JSONObject json, Header[] headers, byte[] responseBody, Throwable error);
	
	public void onSubmissionSuccess(String type, int statusCode, JSONObject json, Header[] headers, byte[] responseBody);
}
