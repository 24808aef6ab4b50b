/*
 * Holds one run of caption text and its own attribute map; the text starts empty, grows by
 * appending and can be replaced whole.
 */
package dorsafen.nmp.sdk.caption;

import java.util.HashMap;

@SuppressWarnings("nls")
public class SMPTETextBlock {
	public HashMap<String,String> textBlockAttributes;
	public String text = "";
	
	public SMPTETextBlock(HashMap<String,String> attributes) {
		textBlockAttributes = new HashMap<String, String>();
		// Copying the entries keeps later setAttribute calls from changing the caller's map.
		textBlockAttributes.putAll(attributes);
	}
	
	public void appendText(String text) {
		this.text = this.text + text;
	}

	public String getAttribute(String attrName) {
		String result = null;

		// An absent name yields null.
		if (textBlockAttributes.containsKey(attrName)) {
			result = textBlockAttributes.get(attrName);
		}
		return result;
	}

	public HashMap<String, String> getAttributes() { return textBlockAttributes; }

	public String getText() { return text; }	
	public void setAttribute(String attrName, String value)	{
		textBlockAttributes.put(attrName,value); }
	
	public void setText(String text) { this.text = text; }
}
