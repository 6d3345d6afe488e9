/*
 * Callback receiving a MultiSelectionPopup and an int position from it.
 */
package com.lanvanor.util;

public interface MultiPopupSelector {
	void multiCallBack(MultiSelectionPopup psp, int pos);
}
