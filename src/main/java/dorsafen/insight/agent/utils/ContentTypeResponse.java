package dorsafen.insight.agent.utils;

/**
 * Receives the stream type ContentTypeHelper found: ContentTypeHelper.HLS, DASH or UNKNOWN.
 */
public interface ContentTypeResponse {
	void onReponse(int contentType);
}
