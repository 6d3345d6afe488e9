/*
 * Radio button menu item carrying an int position given at construction.
 */
package com.lanvanor.util;

import javax.swing.JRadioButtonMenuItem;

class RBMI extends JRadioButtonMenuItem {
	int pos;

	RBMI(int pos, String text) {
		super(text);
		this.pos = pos;
	}
}
