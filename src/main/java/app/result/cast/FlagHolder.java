/*
 * Wraps one mutable boolean flag that defaults to true.
 */
package app.result.cast;

public class FlagHolder {
	public boolean enabled = true;
	public FlagHolder(boolean enabled) {
		super();
		this.enabled = enabled;
	}
}
