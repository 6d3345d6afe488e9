/*
 * Builds the Options menu with its icon and eleven setting actions; the order of the add calls is
 * the order of the items the user sees.
 */
package com.lanvanor.menu;

import com.lanvanor.action.ColorAction;
import com.lanvanor.action.DelayAction;
import com.lanvanor.action.DeleteAction;
import com.lanvanor.action.HttpAction;
import com.lanvanor.action.IconAction;
import com.lanvanor.action.OptionsAction;
import com.lanvanor.action.PasswordAction;
import com.lanvanor.action.SizeAction;
import com.lanvanor.action.SoundAction;
import com.lanvanor.action.TextAction;
import com.lanvanor.action.TimeAction;
import com.lanvanor.util.ESUtils;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class SettingsMenu extends JMenu
{
	public SettingsMenu()
	{
		super("Options   ");

		setIcon(new ImageIcon(ESUtils.getImageURL("settings.gif")));
		// P is used because the other menus of the bar already take F, C and H.
		setMnemonic('P');
		add(new DeleteAction());
		add(new IconAction());
		add(new SizeAction());
		add(new ColorAction());
		add(new OptionsAction());
		add(new DelayAction());
		add(new TextAction());
		add(new TimeAction());
		add(new SoundAction());
		add(new PasswordAction());
		add(new HttpAction());
	}
}
