package dorsafen.insight.agent.utils;

import org.json.JSONObject;

/**
 * An object the agent reports as JSON.
 */
public interface IJSONSerializable {
	JSONObject toJSON();
}
