/*
 * Callback told when either button of a YesNo is clicked.
 */
package com.lanvanor.util;

public interface YesNoListener {
	void changedYesNo(YesNo yn);
}
