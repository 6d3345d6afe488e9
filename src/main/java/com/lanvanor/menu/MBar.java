/*
 * Builds the menu bar; horizontal glue pushes the Help menu to the right edge.
 */
package com.lanvanor.menu;

import javax.swing.Box;
import javax.swing.JMenuBar;

public class MBar extends JMenuBar
{
	public MBar()
	{
		add(new FileMenu());
		add(new SettingsMenu());
		add(new ProcessMenu());
		add(Box.createHorizontalGlue());
		add(new HelpMenu());
	}
}
