/*
 * Builds the Help menu with documentation, about and diagnostics items. A separator and a
 * registration item are added when no valid registration file is found. The menu is the listener
 * for its items and tells them apart by comparing the event source with the stored item fields.
 * The static handle lets rm strip the registration entries without holding a reference to the
 * menu.
 */
package com.lanvanor.menu;

import com.lanvanor.FileManager;
import com.lanvanor.gui.RegistrationDialog;
import com.lanvanor.util.ESLongMsg;
import com.lanvanor.util.ESUtils;
import com.lanvanor.util.HelpBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class HelpMenu extends JMenu implements ActionListener
{
	/**
	 * Set by each constructor, so if more than one menu is built, rm acts on the newest.
	 */
	static HelpMenu handle;
	String registerLabel = "Enter registration code";

	JMenuItem doc, about, diagnostics;

	public HelpMenu()
	{
		super("Help");
		setMnemonic('H');
		handle = this;

		setIcon(new ImageIcon(ESUtils.getImageURL("help16.gif")));

		doc = ESUtils.getMI("Documentation", this, "information16.gif");
		doc.setMnemonic('O');
		add(doc);

		about = ESUtils.getMI("About", this, "about16.gif");
		about.setMnemonic('B');
		add(about);

		diagnostics = ESUtils.getMI("Diagnostics", this, "diagnostic.gif");
		diagnostics.setMnemonic('G');
		add(diagnostics);

		// The separator and registration item are added last, so they stay the final two
		// components, which rm relies on.
		if(!FileManager.hasValidRegFile())
		{
			addSeparator();
			add(ESUtils.getMI(registerLabel, this, "register.gif"));
		}
	}

	// Removes the separator and the registration item
	public static void rm()
	{
		// Call only while the registration entries exist. The last index is removed first so that
		// count - 2 still points at the separator; with 5 components, index 4 then index 3 go.
		int count = handle.getMenuComponentCount();
		handle.remove(count - 1);
		handle.remove(count - 2);
	}

	public void actionPerformed(ActionEvent e)
	{
		JMenuItem mi = (JMenuItem) e.getSource();
		if(mi == doc)
			new HelpBox();
		else if(mi == diagnostics)
		{
			String[] s =
			{
				ESUtils.PRODUCT + " diagnostic information",
				"Java version: " + System.getProperty("java.version"),
				"Java vendor: " + System.getProperty("java.vendor"),
				"Classpath: " + System.getProperty("java.class.path"),
				"User home: " + System.getProperty("user.home"),
				"Total memory: " + Runtime.getRuntime().totalMemory(),
				"OS: " + System.getProperty("os.name") + "  Version: " +
					System.getProperty("os.version"),
				"User region: '" + System.getProperty("user.region") + "'",
				"Product: " + ESUtils.NAME
			};

			new ESLongMsg("diagnostic.gif", "Diagnostics", s);
		}
		else if(mi == about)
		{
			String[] texts =
			{
				ESUtils.PRODUCT + " is written by Pat Sample who",
				"can be contacted at pat_sample@mail.example",
				ESUtils.PRODUCT + " is protected by international copyright laws",
			};

			new ESLongMsg("about16.gif", "About", texts);
		}
		else
			new RegistrationDialog();
	}
}
