/*
 * Common Serializable root that lets model objects pass through the byte conversion in Utils.
 */
package com.ixvoza.smartwatchcommonlib.model;

import java.io.Serializable;

public class BaseObject implements Serializable {
	
}
