/*
 * Builds the main toolbar from action objects, and JToolBar makes one button for each. The buttons
 * fall into three groups split by double separators: new, open and save actions first; then delete
 * and the setting actions such as icon, size, colour, text, timeout, sound, password and HTTP; and
 * last the three create actions. The order of the add calls is the order of the buttons.
 */
package com.lanvanor.gui;

import com.lanvanor.action.ColorAction;
import com.lanvanor.action.CreateAction;
import com.lanvanor.action.CreateAppletAction;
import com.lanvanor.action.CreateMidp2Action;
import com.lanvanor.action.DelayAction;
import com.lanvanor.action.DeleteAction;
import com.lanvanor.action.HttpAction;
import com.lanvanor.action.IconAction;
import com.lanvanor.action.NewAction;
import com.lanvanor.action.OpenAction;
import com.lanvanor.action.OptionsAction;
import com.lanvanor.action.PasswordAction;
import com.lanvanor.action.SaveAction;
import com.lanvanor.action.SaveAsAction;
import com.lanvanor.action.SizeAction;
import com.lanvanor.action.SoundAction;
import com.lanvanor.action.TextAction;
import com.lanvanor.action.TimeAction;

import javax.swing.JToolBar;

public class Toolbar extends JToolBar 
{
    public Toolbar () 
    {
	super ();
	add (new NewAction ());
	add (new OpenAction ());
	add (new SaveAction ());
	add (new SaveAsAction ());
	// Two separators in a row give a wider gap between groups than one would.
	addSeparator();
	addSeparator();

        add (new DeleteAction ());
        add (new IconAction ());
        add (new SizeAction ());
        add (new ColorAction ());
        add (new OptionsAction ());
        add (new DelayAction ());
        add (new TextAction ());
        add (new TimeAction ());
        add (new SoundAction ());
        add (new PasswordAction ());
        add (new HttpAction ());
	addSeparator();
	addSeparator();

        // The create actions sit at the end, apart from the settings they depend on.
        add (new CreateAction ());
        add (new CreateMidp2Action ());
	add (new CreateAppletAction ());
    }
}
