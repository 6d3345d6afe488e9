/*
 * Dialog asking for one number through a NumberBox stepping by one, with apply and cancel buttons.
 * ask builds it and then returns the box's value, or -1 when cancel has cleared the box.
 */
package com.lanvanor.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class NumberDialog extends ESDialog implements ActionListener {
	ApplyCancelPanel acp;
	static NumberBox nb;

	public NumberDialog(String title, int value, int min, int max) {
		super(title, true);

		JPanel pane = getPanel();
		pane.setLayout(new BorderLayout());

		pane.add(nb = new NumberBox(title,min,max,1),BorderLayout.CENTER);
		nb.setValue(value);

		pane.add(acp = new ApplyCancelPanel(this),BorderLayout.SOUTH);
		finishOff();
	}

	public void finalCall() {}

	public void actionPerformed(ActionEvent ae) {
		// Clearing the static box is how ask learns the dialog was cancelled.
		if (ApplyCancelPanel.isApply(ae)==false) nb=null;
		closeDialog();
	}

	public static int ask(String title, int value, int min, int max) {
		new NumberDialog(title,value,min,max);
		if (nb != null) return nb.getValue();
		return -1;
	}
}
