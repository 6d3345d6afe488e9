/*
 * Swing action whose each invocation constructs a new TextDialog, with T as mnemonic.
 */
package com.lanvanor.action;

import com.lanvanor.gui.TextDialog;

import java.awt.event.ActionEvent;

public class TextAction extends GeneralAction
{
	public TextAction()
	{
		super("text");
		putValue(MNEMONIC_KEY, new Integer('T'));
	}

	public void actionPerformed(ActionEvent ae)
	{
		new TextDialog();
	}
}
