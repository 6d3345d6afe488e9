/*
 * Builds the Create menu with its icon and mnemonic C, holding five creation actions shown in the
 * order added.
 */
package com.lanvanor.menu;

import com.lanvanor.action.CreateAction;
import com.lanvanor.action.CreateAppletAction;
import com.lanvanor.action.CreateMidp2Action;
import com.lanvanor.action.CreateMotorolaAction;
import com.lanvanor.action.Createi730Action;
import com.lanvanor.util.ESUtils;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class ProcessMenu extends JMenu
{
	public ProcessMenu()
	{
		// Trailing spaces widen the menu title in the bar.
		super("Create   ");

		setIcon(new ImageIcon(ESUtils.getImageURL("process.gif")));
		setMnemonic('C');
		add(new CreateAction());
		add(new CreateMidp2Action());
		add(new CreateMotorolaAction());
		add(new Createi730Action());
		add(new CreateAppletAction());
	}
}
