/*
 * Swing action whose each invocation constructs a new SizeDialog, with Z as mnemonic.
 */
package com.lanvanor.action;

import com.lanvanor.gui.SizeDialog;

import java.awt.event.ActionEvent;

public class SizeAction extends GeneralAction
{
	public SizeAction()
	{
		super("size");
		putValue(MNEMONIC_KEY, new Integer('Z'));
	}

	public void actionPerformed(ActionEvent ae)
	{
		new SizeDialog();
	}
}
