/*
 * Shows a popup of radio items, one per given label, grouped so that only one is selected at a
 * time. When the user picks a different item, the popup records it and passes that item's pos to
 * the selector callback. The ignore flag swallows the selection event raised by this class's own
 * setSelected calls, so programmatic changes stay silent.
 */
package com.lanvanor.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

public class MultiSelectionPopup extends JPopupMenu implements ItemListener {
	ButtonGroup bg = new ButtonGroup();
	RBMI items[];
	boolean ignore;
	RBMI selected;
	MultiPopupSelector cpps;

	public MultiSelectionPopup(String itemlist[], MultiPopupSelector cpps) {
		this.cpps = cpps;

		int il = itemlist.length;
		items = new RBMI[il];
		for (int i = 0; i < il; i++) {
			RBMI rbmi = new RBMI(i, itemlist[i]);
			add(rbmi);
			rbmi.addItemListener(this);
			bg.add(rbmi);
			items[i] = rbmi;
		}
		// itemlist must not be empty, since items[0] is read here.
		selected = items[0];
		ignore = true;
		selected.setSelected(true);
	}

	public void setMultiSelector(MultiPopupSelector cpps) {
		this.cpps = cpps;
	}

	public void itemStateChanged(ItemEvent ie) {
		RBMI rbmi = (RBMI) ie.getSource();

		if (rbmi.isSelected() == false)
			return;

		// A deselection event returns above without clearing ignore, so the flag waits for the
		// next selection.
		if (ignore == true) {
			ignore = false;
			return;
		}

		if (rbmi != selected) {
			selected = rbmi;
			if (cpps != null)
				cpps.multiCallBack(this, rbmi.pos);
		}
	}

	public void setState(int i) {
		if (selected != null) {
			ignore = true;
			selected.setSelected(false);
		}
		selected = items[i];
		ignore = true;
		selected.setSelected(true);
		ignore = false; // no event when i was already selected
	}

	public int getState() {
		return selected.pos;
	}
}
