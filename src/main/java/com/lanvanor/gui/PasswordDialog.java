/*
 * Modal dialog that sets whether viewing images requires a pin and what the pin is, stored as
 * "use.pin" and "pin.code". The yes/no switch enables or disables the pin field. Apply rejects a
 * blank pin when the pin is enabled, and any other button closes without saving.
 */
package com.lanvanor.gui;

import com.lanvanor.Prefs;
import com.lanvanor.util.ApplyCancelPanel;
import com.lanvanor.util.ESDialog;
import com.lanvanor.util.ESMsg;
import com.lanvanor.util.VerticalLayout;
import com.lanvanor.util.YesNo;
import com.lanvanor.util.YesNoListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class PasswordDialog extends ESDialog implements ActionListener,YesNoListener
	{
	MsgBox pin;
	YesNo usePin;

	public PasswordDialog()
		{
		super("Pin code", true);
		JPanel panel = getPanel();
		panel.setLayout(new VerticalLayout());
		panel.add(usePin = new YesNo("Require pin to view images", "No", "Yes", this));
		usePin.setYes(Prefs.getBoolean("use.pin"));
		panel.add(pin = new MsgBox("Pin code", 10));
		pin.setText(Prefs.get("pin.code"));
		// Syncs the field state with the loaded flag.
		changedYesNo(usePin);
		panel.add(new ApplyCancelPanel(this));
		finishOff();
		}

	public void finalCall()
		{
		closeDialog();
		}

	public void changedYesNo(YesNo q)
		{
		if (usePin.isYes())
			{
   		pin.on();
   		}
   	else
   		{
   		// Clearing the field does not erase the stored pin, since apply then saves only the flag.
   		pin.setText("");
   		pin.off();
   		}
   	}

	public void actionPerformed(ActionEvent e)
		{
		if (ApplyCancelPanel.isApply(e))
			{
			boolean b = usePin.isYes();
			if (b)
				{
				String s = pin.getText();
  				if (s.equals(""))
  					{
  					new ESMsg("The pin can't be blank");
  					// Returning here leaves the dialog open and nothing saved.
  					return;
  					}
  				Prefs.set("pin.code", s);    
				}   
			Prefs.setBoolean("use.pin", b);
			}
		closeDialog();
		}
	}
