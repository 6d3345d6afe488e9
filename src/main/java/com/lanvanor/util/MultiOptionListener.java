/*
 * Callback told when a MultiOption's selection changes, given that panel.
 */
package com.lanvanor.util;

public interface MultiOptionListener {
	void changedOption(MultiOption mo);
}
