/*
 * Swing action whose each invocation constructs a new SoundDialog, with N as mnemonic.
 */
package com.lanvanor.action;

import com.lanvanor.gui.SoundDialog;

import java.awt.event.ActionEvent;

public class SoundAction extends GeneralAction
{
	public SoundAction()
	{
		super("sound");
		putValue(MNEMONIC_KEY, new Integer('N'));
	}

	public void actionPerformed(ActionEvent ae)
	{
		new SoundDialog();
	}
}
