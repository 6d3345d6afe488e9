/*
 * Swing action whose each invocation constructs a new TimeDialog, with E as mnemonic.
 */
package com.lanvanor.action;

import com.lanvanor.gui.TimeDialog;

import java.awt.event.ActionEvent;

public class TimeAction extends GeneralAction
{
	public TimeAction()
	{
		super("time");
		putValue(MNEMONIC_KEY, new Integer('E'));
	}

	public void actionPerformed(ActionEvent ae)
	{
		new TimeDialog();
	}
}
