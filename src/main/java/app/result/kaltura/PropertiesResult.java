/*
 * Wraps loaded properties and a refresh flag; both constructors mark the result successful.
 */
package app.result.kaltura;

import app.network.result.BaseResult;

import java.util.Properties;

public class PropertiesResult extends BaseResult {
	public Properties properties;
	public boolean forceRefresh;
	public PropertiesResult(Properties properties, boolean forceRefresh) {
		super(true);
		this.properties = properties;
		this.forceRefresh = forceRefresh;
	}
	/**
	 * forceRefresh keeps its default of false.
	 */
	public PropertiesResult(Properties properties) {
		super(true);
		this.properties = properties;
	}
}
