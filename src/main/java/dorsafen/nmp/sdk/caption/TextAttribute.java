/*
 * Plain record of a text run with its color and style flags.
 */
package dorsafen.nmp.sdk.caption;

public class TextAttribute {
	public String text;
	public int color;
	public boolean italic = false;
	public boolean bold = false;
	public boolean underline = false;
}
