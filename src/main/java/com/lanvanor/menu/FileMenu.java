/*
 * Builds the File menu with its icon, mnemonic F and four file actions, listed in the order they
 * are added.
 */
package com.lanvanor.menu;

import com.lanvanor.action.NewAction;
import com.lanvanor.action.OpenAction;
import com.lanvanor.action.SaveAction;
import com.lanvanor.action.SaveAsAction;
import com.lanvanor.util.ESUtils;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class FileMenu extends JMenu
{
	public FileMenu()
	{
		// Trailing spaces widen the menu title in the bar.
		super("File   ");

		setIcon(new ImageIcon(ESUtils.getImageURL("file.gif")));
		setMnemonic('F');
		add(new NewAction());
		add(new OpenAction());
		add(new SaveAction());
		add(new SaveAsAction());
	}
}
